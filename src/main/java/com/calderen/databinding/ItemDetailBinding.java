package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;
import com.calderen.view.ExpandableTextView;
import com.calderen.view.RatingTextView;

/**
 * Base for the item detail view. It holds item, person and handler variables that subclasses set
 * and bind, and exposes thirteen views as final fields.
 */
public abstract class ItemDetailBinding extends ViewDataBinding {

    protected Item item;
    protected Person person;
    protected EventHandler handler;
    public final View dividerView;
    public final View spacerView;
    public final ImageView icon;
    public final AutoStateImageView avatar;
    public final RatingTextView rating;
    public final ExpandableTextView description;
    public final TextView title;
    public final TextView subtitle;
    public final TextView priceText;
    public final TextView dateText;
    public final TextView locationText;
    public final TextView countText;
    public final TextView statusText;

    /**
     * Each parameter is stored under a field of another name, e.g. divider becomes dividerView and
     * spacer becomes spacerView. Subclasses must pass views in exactly this order.
     */
    protected ItemDetailBinding(Object bindingComponent, View root, int localFieldCount,
                                View divider, View spacer, ImageView icon, AutoStateImageView avatar,
                                RatingTextView rating, ExpandableTextView description,
                                TextView title, TextView subtitle, TextView priceText,
                                TextView dateText, TextView locationText, TextView countText,
                                TextView statusText) {
        super(bindingComponent, root, localFieldCount);
        this.dividerView = divider;
        this.spacerView = spacer;
        this.icon = icon;
        this.avatar = avatar;
        this.rating = rating;
        this.description = description;
        this.title = title;
        this.subtitle = subtitle;
        this.priceText = priceText;
        this.dateText = dateText;
        this.locationText = locationText;
        this.countText = countText;
        this.statusText = statusText;
    }
}
