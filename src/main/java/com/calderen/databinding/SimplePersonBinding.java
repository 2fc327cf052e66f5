/*
 * Abstract binding for a person row with six bound variables: the person, a role string, an int
 * state, a member flag, an EventHandler and a creation time. The constructor keeps five views in
 * public fields: avatar, name, time, location and detail. The rating view and the swap group it
 * receives are not stored.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

import org.threeten.bp.LocalDateTime;

public abstract class SimplePersonBinding extends ViewDataBinding {
   protected SimplePerson simplePerson;
   protected String mRole;
   protected int mState;
   protected boolean mMember;
   protected EventHandler eventHandler;
   protected LocalDateTime mCreatedAt;

  public final AutoStateImageView avatarImage;

  public final TextView nameView;

  public final TextView timeView;

  public final TextView locationView;

  public final TextView detailView;

  protected SimplePersonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutoStateImageView avatarImage, TextView ratingView, TextView nameView, TextView timeView,
      TextView locationView, TextView detailView, Group swapViewGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.nameView = nameView;
    this.timeView = timeView;
    this.locationView = locationView;
    this.detailView = detailView;
  }
}
