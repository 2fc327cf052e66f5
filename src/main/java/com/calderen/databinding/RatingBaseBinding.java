/*
 * Base class for rating-row bindings. It holds the rating and the event handler that a subclass
 * binds, and exposes the row layout, avatar, rating bar and four text views. Its constructor
 * passes the binding component, root view and observed-field count on to ViewDataBinding and
 * stores every view argument.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Rating;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

public abstract class RatingBaseBinding extends ViewDataBinding {

    protected Rating rating;
    protected EventHandler handler;

    public final AutoStateImageView avatar;
    /**
     * The root here is the ConstraintLayout argument, kept apart from the root view given to
     * ViewDataBinding.
     */
    public final ConstraintLayout root;
    public final RatingBar ratingBar;
    public final TextView txtFour;
    public final TextView txtOne;
    public final TextView txtThree;
    public final TextView txtTwo;


    protected RatingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout root
        , AutoStateImageView avatar
        , RatingBar ratingBar
        , TextView txtOne
        , TextView txtTwo
        , TextView txtThree
        , TextView txtFour
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.avatar = avatar;
        this.ratingBar = ratingBar;
        this.txtOne = txtOne;
        this.txtTwo = txtTwo;
        this.txtThree = txtThree;
        this.txtFour = txtFour;
    }
}
