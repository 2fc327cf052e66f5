/*
 * Base class for a person row with a share button: it keeps the button, avatar, display name and
 * username views. It also holds the person, image, texts, shared flag and ShareViewModel handler
 * for a subclass to bind.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.viewmodel.ShareViewModel;

public abstract class PersonActionBinding extends ViewDataBinding {
	public final Button shareButton;
	public final ImageView avatarImage;
	public final TextView displayNameText;
	public final TextView usernameText;
	protected SimplePerson person;
	protected Image image;
	protected String displayName;
	protected String username;
	/**
	 * ShareProfileBinding reads this to pick the share button's colours, text and enabled state.
	 */
	protected boolean isShared;
	protected ShareViewModel handler;
	protected PersonActionBinding(Object _bindingComponent, View _root, int _localFieldCount, Button shareButton, ImageView avatarImage, TextView displayNameText, TextView usernameText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.shareButton = shareButton;
		this.avatarImage = avatarImage;
		this.displayNameText = displayNameText;
		this.usernameText = usernameText;
	}
}
