/*
 * Abstract data binding base for an amount layout. It keeps typed references to an icon, the root
 * ConstraintLayout and three text views, and declares the amount, count and two text variables for
 * a subclass to bind.
 */
package com.calderen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class AmountBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView mainView;
    @NonNull
    public final android.widget.TextView aminView;
    @NonNull
    public final android.widget.TextView hintView;

    /**
     * Arguments map to fields under other names: container becomes rootLayout, labelView becomes
     * mainView and valueView becomes aminView.
     */
    protected AmountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iconPlaceholder
        , android.widget.ImageView icon
        , androidx.constraintlayout.widget.ConstraintLayout container
        , android.widget.TextView labelView
        , android.widget.TextView valueView
        , android.widget.TextView hintView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.rootLayout = container;
        this.mainView = labelView;
        this.aminView = valueView;
        this.hintView = hintView;
    }

    /**
     * Nullable, so a subclass has to handle an amount that was never set.
     */
    @Nullable protected java.math.BigInteger amount;
    /**
     * A primitive, so it starts at 0 rather than null.
     */
    protected int count;
    @Nullable protected java.lang.String firstText;
    @Nullable protected java.lang.String secondText;
}
