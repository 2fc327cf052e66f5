/*
 * Base for a person row binding: it keeps an avatar image and two text views passed in by a
 * subclass, plus the person and event handler variables that subclasses bind.
 */
package com.calderen.databinding;

import android.view.View;

public abstract class PersonItemBaseBinding extends androidx.databinding.ViewDataBinding {
    protected PersonItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView avatarImage
        , android.widget.TextView nameView
        , android.widget.TextView statusView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Names change on storing: nameView becomes txtDisplayName and statusView becomes
        // txtUsername.
        this.imgAvatar = avatarImage;
        this.txtDisplayName = nameView;
        this.txtUsername = statusView;
    }
    public final android.widget.ImageView imgAvatar;
    public final android.widget.TextView txtDisplayName;
    public final android.widget.TextView txtUsername;
    // variables
    protected com.calderen.core.api.main.model.SimplePerson person;
    protected com.calderen.util.EventHandler handler;
}
