/*
 * Abstract data binding base for a person profile layout that keeps the root ConstraintLayout and
 * a title text view and holds the bound Person.
 */
package com.calderen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PersonProfileBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * Only container, stored as rootLayout, and nameView, stored as titleText, become fields.
     */
    protected PersonProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button actionButton
        , com.google.android.material.textfield.TextInputEditText inputText
        , androidx.constraintlayout.widget.Group viewGroup
        , com.google.android.material.textfield.TextInputLayout inputLayout
        , androidx.constraintlayout.widget.ConstraintLayout container
        , androidx.core.widget.ContentLoadingProgressBar loadingProgressBar
        , android.widget.RatingBar ratingBar
        , android.widget.TextView amountView
        , android.widget.TextView nameView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = container;
        this.titleText = nameView;
    }

    public abstract void setPerson(@Nullable com.calderen.core.api.main.model.Person value);
    /**
     * Returns the protected person field directly, which is null until something assigns it.
     */
    public com.calderen.core.api.main.model.Person getPerson() { return person; }

    @Nullable protected com.calderen.core.api.main.model.Person person;
}
