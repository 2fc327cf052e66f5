/*
 * Base binding for an item's detail screen: it keeps the item, a person and an event handler as
 * protected state and exposes the divider, spacer, likes icon, avatar, rating, description and
 * several text views. Subclasses must implement the three setters that feed that state.
 */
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

public abstract class ItemDetailBinding extends ViewDataBinding {

    protected Item mItem;
    protected Person mPerson;
    protected EventHandler mEventHandler;
    public final View dividerView;
    public final View spacerView;
    public final ImageView imgLikes;
    public final AutoStateImageView imgAvatar;
    public final RatingTextView txtRating;
    public final ExpandableTextView txtDescription;
    public final TextView txtName;
    public final TextView txtViews;
    public final TextView txtLikes;
    public final TextView txtTimestamp;
    public final TextView txtUsername;
    public final TextView txtDisplayName;
    public final TextView txtReviews;

    /**
     * The seven TextView arguments fill, in order, txtName, txtViews, txtLikes, txtTimestamp,
     * txtUsername, txtDisplayName and txtReviews, so callers must pass the views in that order.
     */
    protected ItemDetailBinding(Object bindingComponent, View root, int localFieldCount,
                                View divider, View spacer, ImageView icon, AutoStateImageView avatar,
                                RatingTextView rating, ExpandableTextView description,
                                TextView title, TextView subtitle, TextView priceText,
                                TextView dateText, TextView locationText, TextView countText,
                                TextView statusText) {
        // localFieldCount goes to ViewDataBinding unchanged and sets how many observable fields a
        // subclass can register.
        super(bindingComponent, root, localFieldCount);
        this.dividerView = divider;
        this.spacerView = spacer;
        this.imgLikes = icon;
        this.imgAvatar = avatar;
        this.txtRating = rating;
        this.txtDescription = description;
        this.txtName = title;
        this.txtViews = subtitle;
        this.txtLikes = priceText;
        this.txtTimestamp = dateText;
        this.txtUsername = locationText;
        this.txtDisplayName = countText;
        this.txtReviews = statusText;
    }
    public abstract void setEventHandler(EventHandler eventHandler);
    public abstract void setItem(Item item);
    public abstract void setPerson(Person person);
}
