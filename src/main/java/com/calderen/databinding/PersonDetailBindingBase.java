package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

/**
 * Base for person detail layouts. The five views are final and set once at construction.
 * Description, Handler, Verified, person, displayName and following are the bound values.
 */
public abstract class PersonDetailBindingBase extends ViewDataBinding {
    public final TextView bioView;

    public final AutoStateImageView avatarView;

    public final TextView nameView;

    public final TextView statsView;

    public final TextView usernameView;

    protected String Description;

    protected EventHandler Handler;

    protected boolean Verified;

    protected Person person;

    protected String displayName;

    protected boolean following;

    protected PersonDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount, AutoStateImageView avatarView, TextView bioView, TextView nameView, TextView statsView, TextView usernameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.bioView = bioView;
        this.nameView = nameView;
        this.statsView = statsView;
        this.usernameView = usernameView;
    }

}
