/*
 * Abstract data-binding base that exposes one text view, stored from nameView as titleView, and
 * keeps a Category and a selected flag in protected fields for a subclass to bind.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Category;

public abstract class CategoryBindingBase extends ViewDataBinding {
    public final TextView titleView;

    protected Category category;

    protected boolean selected;

    protected CategoryBindingBase(Object _bindingComponent, View _root, int _localFieldCount, TextView nameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = nameView;
    }
}
