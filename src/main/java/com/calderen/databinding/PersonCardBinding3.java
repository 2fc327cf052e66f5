/*
 * Abstract data binding base for a person card. It exposes the action button, avatar, name and
 * subtitle views, and declares six protected bindable fields (description, expanded, filter
 * holder, image, person, title) that a subclass assigns and reads when it binds.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.viewmodel.PersonSelectListener;

public abstract class PersonCardBinding3 extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView subtitleView;

  @Bindable
  protected String description;

  @Bindable
  protected boolean expanded;

  @Bindable
  protected PersonSelectListener filterHolder;

  @Bindable
  protected Image image;

  @Bindable
  protected SimplePerson person;

  @Bindable
  protected String title;

  /**
   * The views arrive already found, and the constructor only stores them, leaving the bindable
   * fields null or false until they are set.
   */
  protected PersonCardBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, ImageView avatarView, TextView nameView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.avatarView = avatarView;
    this.nameView = nameView;
    this.subtitleView = subtitleView;
  }
}
