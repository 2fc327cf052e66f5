/*
 * Abstract base for image item bindings that exposes an image view and two text views and holds
 * image, title, selected and subtitle values, which ImageCardBinding writes in its setters and
 * reads when executing bindings.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Image;

public abstract class ImageItemBinding extends ViewDataBinding {
    public final android.widget.ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;
    protected Image image;
    protected String title;
    protected boolean selected;
    protected String subtitle;
    protected ImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageView
        , TextView titleView
        , TextView subtitleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
