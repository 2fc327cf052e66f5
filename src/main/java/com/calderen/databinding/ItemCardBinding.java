/*
 * Abstract binding for a card view that exposes its container and two text views, with item and
 * event-handler variables for a subclass to bind.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Item;
import com.calderen.util.EventHandler;

public abstract class ItemCardBinding extends ViewDataBinding {
    public final View container;
    public final TextView nameText;
    public final TextView descriptionText;
    // variables
    protected Item mItem;
    protected EventHandler mHandler;

    protected ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View container
            , ImageView imageView
            , TextView titleText
            , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        // The constructor's titleText is exposed as nameText and subtitleText as descriptionText,
        // so callers reach those views under the public names.
        this.nameText = titleText;
        this.descriptionText = subtitleText;
    }
}
