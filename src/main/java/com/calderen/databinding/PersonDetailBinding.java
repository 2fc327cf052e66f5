/*
 * Abstract data binding for a person detail layout that exposes one button, an avatar and two text
 * views and holds a Person and a review-request flag for subclasses.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Person;
import com.calderen.view.AutoStateImageView;

public abstract class PersonDetailBinding extends ViewDataBinding {
    public final Button actionButton;
    public final AutoStateImageView avatarView;
    public final TextView titleView;
    public final TextView messageView;
    protected Person mPerson;
    protected boolean mReviewRequest;
    protected PersonDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button primaryButton
        , android.widget.Button secondaryButton
        , com.calderen.view.AutoStateImageView avatarView
        , android.widget.TextView nameView
        , android.widget.TextView detailView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Only the primary button is kept, as actionButton; secondaryButton is not stored.
        // nameView and detailView become titleView and messageView.
        this.actionButton = primaryButton;
        this.avatarView = avatarView;
        this.titleView = nameView;
        this.messageView = detailView;
    }
}
