/*
 * Abstract binding for a transaction list item that keeps the avatar, the root layout and the
 * amount text view in public fields for subclasses and callers. The message, transaction and
 * handler fields are the item's layout variables; this class only stores the views it is given and
 * passes the root and local field count to ViewDataBinding.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Message;
import com.calderen.core.api.main.model.Transaction;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;
import com.calderen.view.BtzTextView;

public abstract class TransactionItemBinding4 extends ViewDataBinding {
    @NonNull
    public final AutoStateImageView imgAvatar;
    @NonNull
    public final ConstraintLayout lytRoot;
    @NonNull
    public final BtzTextView txtAmount;
    protected Message message;
    protected Transaction transaction;
    protected EventHandler handler;

    protected TransactionItemBinding4(Object _bindingComponent, View _root, int _localFieldCount
        , AutoStateImageView imageView, ConstraintLayout rootLayout, BtzTextView textView
        , TextView extraTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgAvatar = imageView;
        this.lytRoot = rootLayout;
        this.txtAmount = textView;
    }
}
