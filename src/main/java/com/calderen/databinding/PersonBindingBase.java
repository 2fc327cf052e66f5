/*
 * Abstract data-binding base that exposes an avatar image view and two text views and keeps a
 * SimplePerson and an EventHandler in protected fields for a subclass to bind. The constructor
 * forwards the binding setup to ViewDataBinding and stores displayNameView as nameView.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;

public abstract class PersonBindingBase extends ViewDataBinding {
    public final ImageView avatarView;

    public final TextView nameView;

    public final TextView usernameView;

    protected SimplePerson person;

    protected EventHandler handler;

    protected PersonBindingBase(Object _bindingComponent, View _root, int _localFieldCount, ImageView avatarView, TextView displayNameView, TextView usernameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.nameView = displayNameView;
        this.usernameView = usernameView;
    }

}
