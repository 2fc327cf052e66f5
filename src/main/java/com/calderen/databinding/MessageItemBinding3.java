/*
 * Abstract binding for a message list item that holds an image view and a root ConstraintLayout
 * for subclasses and callers, plus protected message and handler fields for the item's variables.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Message;
import com.calderen.util.EventHandler;

public abstract class MessageItemBinding3 extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ConstraintLayout rootLayout;
    protected Message message;
    protected EventHandler handler;

    protected MessageItemBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView, ConstraintLayout rootLayout, TextView extraTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.rootLayout = rootLayout;
    }
}
