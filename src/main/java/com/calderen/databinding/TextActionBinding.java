/*
 * Abstract binding exposing a button and three text views, with position and event-handler
 * variables for a subclass to bind.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.util.EventHandler;

public abstract class TextActionBinding extends ViewDataBinding {
    public final Button actionButton;
    public final TextView textView;
    public final TextView secondTextView;
    public final TextView thirdTextView;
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
        // Parameters map to fields by position: primaryButton becomes actionButton, titleText
        // becomes textView, subtitleText becomes secondTextView and detailText becomes
        // thirdTextView.
        this.actionButton = primaryButton;
        this.textView = titleText;
        this.secondTextView = subtitleText;
        this.thirdTextView = detailText;
    }
}
