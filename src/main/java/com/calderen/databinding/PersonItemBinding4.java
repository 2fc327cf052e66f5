/*
 * Base binding for a person row. It exposes the avatar, display-name and username views and holds
 * the bound person, whose changes the implementation observes.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.SimplePerson;

public abstract class PersonItemBinding4 extends ViewDataBinding {
  public final ImageView avatarView;

  public final TextView displayNameView;

  public final TextView usernameView;

  protected SimplePerson person;

  protected PersonItemBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarView, TextView displayNameView, TextView usernameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.displayNameView = displayNameView;
    this.usernameView = usernameView;
  }
}
