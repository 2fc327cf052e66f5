package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.util.EventHandler;

/**
 * A button with title, subtitle and detail texts. mPosition and mHandler are the variables that
 * subclasses bind into them.
 */
public abstract class TextActionBinding extends ViewDataBinding {
    public final Button primaryButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;
    // variables
    protected int mPosition;
    protected EventHandler mHandler;

    protected TextActionBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button primaryButton
            , TextView titleText
            , TextView subtitleText
            , TextView detailText
            , TextView minorText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
    }
}
