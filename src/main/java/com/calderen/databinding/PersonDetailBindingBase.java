/*
 * Abstract data-binding base for a person detail view that exposes an AutoStateImageView and four
 * text views. It keeps the person, the handler, the title, the subtitle and the verified and sent
 * flags in protected fields for a subclass to bind. The constructor forwards setup to
 * ViewDataBinding, storing bioView as dateView and statsView as amountView.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

public abstract class PersonDetailBindingBase extends ViewDataBinding {
    public final TextView dateView;

    public final AutoStateImageView avatarView;

    public final TextView nameView;

    public final TextView amountView;

    public final TextView usernameView;

    protected String subtitle;

    protected EventHandler handler;

    protected boolean verified;

    protected Person person;

    protected String title;

    protected boolean sent;

    protected PersonDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount, AutoStateImageView avatarView, TextView bioView, TextView nameView, TextView statsView, TextView usernameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.dateView = bioView;
        this.nameView = nameView;
        this.amountView = statsView;
        this.usernameView = usernameView;
    }

}
