/*
 * Base class for a person's rating row. It keeps the avatar, rating bar and three text views
 * passed in by a subclass and declares setters for the enabled flag, the rating and the person,
 * with protected fields to hold their values.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.Rating;
import com.calderen.view.AutoStateImageView;

public abstract class PersonRatingBinding extends ViewDataBinding {
	public final AutoStateImageView avatarView;
	public final RatingBar ratingBar;
	public final TextView nameText;
	public final TextView countText;
	public final TextView dateText;
	/**
	 * These fields have no getters here, so only subclasses read them.
	 */
	protected Person person;
	protected boolean enabled;
	protected Rating rating;
	protected PersonRatingBinding(Object _bindingComponent, View _root, int _localFieldCount, AutoStateImageView avatarView, ContentLoadingProgressBar progress, RatingBar ratingBar, TextView nameText, TextView countText, TextView dateText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.avatarView = avatarView;
		this.ratingBar = ratingBar;
		this.nameText = nameText;
		this.countText = countText;
		this.dateText = dateText;
	}
	public abstract void setEnabled(boolean newEnabled);
	public abstract void setRating(Rating newRating);
	public abstract void setPerson(Person newPerson);
}
