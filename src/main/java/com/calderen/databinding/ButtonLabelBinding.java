/*
 * Abstract data binding base for a button and label layout; its constructor passes only the
 * component, root and field count upward.
 */
package com.calderen.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonLabelBinding extends ViewDataBinding {
    protected ButtonLabelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button button
        , android.widget.TextView labelView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
