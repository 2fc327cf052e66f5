/*
 * Abstract base for a binding with an image, a title and a description plus a nested
 * UrlCardContentBinding. Subclasses supply the three setters, and the protected fields give them a
 * place to keep the values for binding.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Image;

public abstract class ImageInfoBinding extends ViewDataBinding {
	public final UrlCardContentBinding imageView;
	protected Image image;
	protected String title;
	protected String description;
	protected ImageInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView thumbnail, UrlCardContentBinding imageView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.imageView = imageView;
	}
	public abstract void setImage(Image newImage);
	public abstract void setTitle(String newTitle);
	public abstract void setDescription(String newDescription);
}
