package com.calderen.databinding;

import android.view.View;

/**
 * Base for a row bound to an IntentActivity. It exposes the action icon, badge and title views for
 * a subclass to fill.
 */
public abstract class ActivityItemBaseBinding extends androidx.databinding.ViewDataBinding {
    protected ActivityItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView actionIconView
        , android.widget.ImageView badgeView
        , android.widget.TextView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionIconView = actionIconView;
        this.badgeView = badgeView;
        this.titleView = titleView;
    }
    public final android.widget.ImageView actionIconView;
    public final android.widget.ImageView badgeView;
    public final android.widget.TextView titleView;
    // variables
    protected com.calderen.core.api.main.model.IntentActivity mActivity;
}
