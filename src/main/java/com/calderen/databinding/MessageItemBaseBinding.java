/*
 * Abstract data-binding base for a message row. The constructor hands the component, root and
 * observer-slot count to ViewDataBinding and keeps the avatar, the state image button and the
 * message container as public views for subclasses. message and eventHandler are nullable slots
 * for subclass bindings to assign and read.
 */
package com.calderen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Message;
import com.calderen.util.EventHandler;

public abstract class MessageItemBaseBinding extends ViewDataBinding {

    protected MessageItemBaseBinding(Object bindingComponent, View root, int localFieldCount
            , android.widget.ImageView avatarView
            , com.calderen.view.AutoStateImageView buttonMessage
            , androidx.constraintlayout.widget.ConstraintLayout containerMessage
            , android.widget.TextView dateView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = avatarView;
        this.stateImageView = buttonMessage;
        this.container = containerMessage;
    }

    @NonNull
    public final android.widget.ImageView imageView;
    @Nullable
    protected Message message;
    @NonNull
    public final com.calderen.view.AutoStateImageView stateImageView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @Nullable
    protected EventHandler eventHandler;
}
