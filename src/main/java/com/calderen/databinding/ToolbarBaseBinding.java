/*
 * Base for a toolbar binding that keeps only its title view, as labelView, and declares a position
 * variable whose setter a subclass implements.
 */
package com.calderen.databinding;

import android.view.View;

public abstract class ToolbarBaseBinding extends androidx.databinding.ViewDataBinding {
    protected ToolbarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.Toolbar root
        , android.widget.TextView titleView
        , androidx.recyclerview.widget.RecyclerView tabLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelView = titleView;
    }
    public final android.widget.TextView labelView;
    // variables
    protected int position;
    /**
     * position is a primitive int and reads 0 until a subclass's setPosition stores a value.
     */
    public abstract void setPosition(int Position);
}
