/*
 * Base binding for one review row: it keeps the reviewing person and an event handler for a
 * subclass and exposes the name, divider, avatar, rating and date views, with setEventHandler left
 * abstract.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;
import com.calderen.view.RatingTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ReviewItemBinding extends ViewDataBinding {

    protected Person person;
    protected EventHandler handler;
    public final TextView nameText;
    public final View divider;
    public final AutoStateImageView avatar;
    public final RatingTextView ratingView;
    public final TextView dateText;

    protected ReviewItemBinding(Object bindingComponent, View root, int localFieldCount,
                                TextView title, TextView rating, TextView subtitle, TextView avTitle,
                                TextView duration, View divider, TextInputEditText etInput,
                                ImageView icon, AutoStateImageView avatar,
                                TextInputLayout tilInput, TextView max, RatingTextView rtLeft,
                                TextView tvRight) {
        super(bindingComponent, root, localFieldCount);
        // Only five of the views are kept: the second TextView argument becomes nameText, the
        // divider and avatar keep their roles, and the RatingTextView and last TextView become
        // ratingView and dateText.
        this.nameText = rating;
        this.divider = divider;
        this.avatar = avatar;
        this.ratingView = rtLeft;
        this.dateText = tvRight;
    }

    public abstract void setEventHandler(EventHandler handler);
}
