/*
 * Abstract data-binding base for a layout with an avatar image and a title text. The constructor
 * stores the two views for subclasses and passes the component, root and observer-slot count to
 * ViewDataBinding. image and subtitle are nullable slots for subclass bindings.
 */
package com.calderen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Image;

public abstract class ImageTextBaseBinding extends ViewDataBinding {

    protected ImageTextBaseBinding(Object bindingComponent, View root, int localFieldCount
            , android.widget.ImageView avatarView
            , android.widget.TextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.titleView = titleView;
    }

    @Nullable
    protected Image image;
    @Nullable
    protected String subtitle;
    @NonNull
    public final android.widget.ImageView avatarView;
    @NonNull
    public final android.widget.TextView titleView;
}
