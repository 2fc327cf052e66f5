/*
 * Abstract data binding base for a message row. It keeps the avatar, row layout and timestamp
 * views, plus two protected bindable fields, the event handler and the message, which
 * MessageItemBindingImpl sets and reads when binding.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Message;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

public abstract class MessageItemBinding4 extends ViewDataBinding {
    @NonNull
    public final AutoStateImageView avatar;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView timestamp;

    @Bindable
    protected EventHandler eventHandler;
    @Bindable
    protected Message message;

    /**
     * MessageItemBindingImpl passes these from its mapBindings array as indexes 1, 0, 2, 4 and 3,
     * in parameter order.
     */
    protected MessageItemBinding4(Object _bindingComponent, View _root, int _localFieldCount, AutoStateImageView avatar, ConstraintLayout rootLayout, TextView timestamp, TextView txtMessage, TextView txtTimestamp) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.rootLayout = rootLayout;
        this.timestamp = timestamp;
    }
}
