/*
 * Abstract data binding for a transaction item that holds a Transaction for subclasses and exposes
 * a container layout and an amount view.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Transaction;
import com.calderen.view.BtzTextView;

public abstract class TransactionItemBinding2 extends ViewDataBinding {
    public final ConstraintLayout containerLayout;
    public final BtzTextView messageAmount;
    protected Transaction mTransaction;
    protected TransactionItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , com.calderen.view.BtzTextView amountText
        , TextView statusText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Of the three views passed in, only rootLayout and amountText are kept, as
        // containerLayout and messageAmount; statusText is not stored.
        this.containerLayout = rootLayout;
        this.messageAmount = amountText;
    }
}
