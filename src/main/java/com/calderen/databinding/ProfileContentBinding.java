package com.calderen.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the profile's included content block.
 */
public abstract class ProfileContentBinding extends ViewDataBinding {
    protected ProfileContentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
