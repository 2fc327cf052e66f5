package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Person;
import com.calderen.view.AutoStateImageView;

public abstract class PersonDetailBinding extends ViewDataBinding {
    public final Button primaryButton;
    public final AutoStateImageView avatarView;
    public final TextView nameView;
    public final TextView detailView;
    protected Person person;
    protected boolean selected;
    protected PersonDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button primaryButton
        , android.widget.Button secondaryButton
        , com.calderen.view.AutoStateImageView avatarView
        , android.widget.TextView nameView
        , android.widget.TextView detailView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.detailView = detailView;
    }
}
