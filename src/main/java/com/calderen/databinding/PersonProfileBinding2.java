/*
 * Abstract binding for a person profile layout, holding five image views, a rating view, two
 * dividers, an expandable bio view and five text views for a concrete subclass to fill. The
 * constructor copies the listed views into public final fields so callers can reach them directly.
 * The person, self and handler variables sit in protected fields, and their setters are abstract,
 * so each subclass decides how storing a value schedules a rebind.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;
import com.calderen.view.ExpandableTextView;
import com.calderen.view.RatingTextView;

public abstract class PersonProfileBinding2 extends ViewDataBinding {
    @NonNull
    public final ImageView firstImageView;
    @NonNull
    public final ImageView secondImageView;
    @NonNull
    public final ImageView thirdImageView;
    @NonNull
    public final ImageView fourthImageView;
    @NonNull
    public final ImageView fifthImageView;
    @NonNull
    public final RatingTextView ratingView;
    @NonNull
    public final View firstDivider;
    @NonNull
    public final View secondDivider;
    @NonNull
    public final ExpandableTextView bioView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView locationView;
    @NonNull
    public final TextView lastSeenView;
    @NonNull
    public final TextView countView;
    @NonNull
    public final TextView dateView;
    @NonNull
    public final TextView statusView;
    /**
     * Protected so a subclass's executeBindings can read the current values.
     */
    protected Person person;
    /**
     * A primitive boolean, so unlike person and handler it cannot be null; it starts as false.
     */
    protected boolean self;
    protected EventHandler handler;

    protected PersonProfileBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier barrier, ImageView firstImageView, ImageView secondImageView, ImageView thirdImageView
        , ImageView fourthImageView, ImageView fifthImageView, LinearLayout firstLayout, LinearLayout secondLayout
        , RatingTextView ratingView, View firstDivider, View secondDivider, ExpandableTextView bioView
        , TextView nameView, TextView locationView, TextView lastSeenView, TextView countView, TextView dateView
        , TextView statusView) {
        // _localFieldCount tells ViewDataBinding how many observable slots the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.thirdImageView = thirdImageView;
        this.fourthImageView = fourthImageView;
        this.fifthImageView = fifthImageView;
        this.ratingView = ratingView;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.bioView = bioView;
        this.nameView = nameView;
        this.locationView = locationView;
        this.lastSeenView = lastSeenView;
        this.countView = countView;
        this.dateView = dateView;
        this.statusView = statusView;
    }
    public abstract void setSelf(boolean self);
    public abstract void setPerson(@Nullable Person person);
    public abstract void setHandler(@Nullable EventHandler handler);

}
