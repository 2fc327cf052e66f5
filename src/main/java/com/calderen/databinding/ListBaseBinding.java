/*
 * Base for a list screen binding that keeps an empty-state layout and its title view, plus a city
 * string variable for subclasses.
 */
package com.calderen.databinding;

import android.view.View;

public abstract class ListBaseBinding extends androidx.databinding.ViewDataBinding {
    protected ListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout root
        , android.widget.ImageView actionButton
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The constructor's root becomes emptyLayout and its titleView becomes txtEmptyTitle.
        this.emptyLayout = root;
        this.txtEmptyTitle = titleView;
    }
    public final androidx.constraintlayout.widget.ConstraintLayout emptyLayout;
    public final android.widget.TextView txtEmptyTitle;
    // variables
    protected String city;
}
