package com.calderen.databinding;

import android.view.View;

/**
 * Base for a person row. It holds a SimplePerson and an EventHandler for a subclass to bind, and
 * exposes the avatar, name and status views.
 */
public abstract class PersonItemBaseBinding extends androidx.databinding.ViewDataBinding {
    protected PersonItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView avatarImage
        , android.widget.TextView nameView
        , android.widget.TextView statusView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameView = nameView;
        this.statusView = statusView;
    }
    public final android.widget.ImageView avatarImage;
    public final android.widget.TextView nameView;
    public final android.widget.TextView statusView;
    // variables
    protected com.calderen.core.api.main.model.SimplePerson mPerson;
    protected com.calderen.util.EventHandler mHandler;
}
