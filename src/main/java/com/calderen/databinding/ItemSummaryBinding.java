/*
 * Base binding for an item summary card: it keeps the item and event handler for a subclass and
 * exposes the name, description and background views, with setEventHandler and setItem left
 * abstract.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Item;
import com.calderen.util.EventHandler;

public abstract class ItemSummaryBinding extends ViewDataBinding {

    protected Item mItem;
    protected EventHandler mEventHandler;
    public final TextView txtName;
    public final TextView txtDescription;
    public final View background;

    protected ItemSummaryBinding(Object bindingComponent, View root, int localFieldCount,
                                 View back, ImageView image, TextView title,
                                 TextView location, TextView price) {
        super(bindingComponent, root, localFieldCount);
        this.background = back;
        this.txtName = title;
        // txtDescription takes the last TextView argument, the one named price, while txtName
        // takes the first.
        this.txtDescription = price;
    }
    public abstract void setEventHandler(EventHandler eventHandler);
    public abstract void setItem(Item item);
}
