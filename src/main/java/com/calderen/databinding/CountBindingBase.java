/*
 * Abstract data-binding base that exposes one text view, stored from countView as commentsView,
 * and keeps an int comment count for a subclass to bind.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CountBindingBase extends ViewDataBinding {
    public final TextView commentsView;

    protected int commentCount;

    protected CountBindingBase(Object _bindingComponent, View _root, int _localFieldCount, TextView countView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentsView = countView;
    }
}
