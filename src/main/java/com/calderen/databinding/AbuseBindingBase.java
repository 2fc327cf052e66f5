/*
 * Abstract data-binding base that exposes two text views and holds an Abuse value in a protected
 * field for a subclass to bind. Its constructor hands the binding component, root view and local
 * field count to ViewDataBinding, keeping reasonView as titleView and detailView as
 * descriptionView.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Abuse;

public abstract class AbuseBindingBase extends ViewDataBinding {
    public final TextView titleView;

    public final TextView descriptionView;

    protected Abuse abuse;

    protected AbuseBindingBase(Object _bindingComponent, View _root, int _localFieldCount, Button reportView, ConstraintLayout reportLoadingView, ProgressBar loadingView, TextView reasonView, TextView detailView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = reasonView;
        this.descriptionView = detailView;
    }
}
