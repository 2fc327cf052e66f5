/*
 * Abstract data-binding base that exposes an image view and a title view and keeps an Ad in a
 * protected field; the constructor forwards the binding setup to ViewDataBinding and stores both
 * views.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Ad;

public abstract class AdBindingBase extends ViewDataBinding {
    public final ImageView imageView;

    public final TextView titleView;

    protected Ad ad;

    protected AdBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleView = titleView;
    }
}
