/*
 * Base for an activity row binding: it keeps two image views and a title view passed in by a
 * subclass, plus an activity model variable that subclasses fill and bind.
 */
package com.calderen.databinding;

import android.view.View;

public abstract class ActivityItemBaseBinding extends androidx.databinding.ViewDataBinding {
    protected ActivityItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView actionIconView
        , android.widget.ImageView badgeView
        , android.widget.TextView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Parameter and field names differ: actionIconView is kept as imgPrimary and badgeView as
        // imgSecondary.
        this.imgPrimary = actionIconView;
        this.imgSecondary = badgeView;
        this.txtActivity = titleView;
    }
    public final android.widget.ImageView imgPrimary;
    public final android.widget.ImageView imgSecondary;
    public final android.widget.TextView txtActivity;
    // variables
    protected com.calderen.core.api.main.model.IntentActivity activity;
}
