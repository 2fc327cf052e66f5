/*
 * Abstract binding for an activity row that holds four bound variables: the person, the activity,
 * the item and an EventHandler. Its constructor stores three views in public fields.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Activity;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

public abstract class ActivityItemBinding2 extends ViewDataBinding {
   protected Person person;
   protected Activity activity;
   protected Item item;
   protected EventHandler eventHandler;

  public final ImageView imgItem;

  public final AutoStateImageView imgAvatar;

  public final TextView txtActivity;

  /**
   * Arguments map by position: imageView becomes imgItem, stateImageView becomes imgAvatar and
   * nameView becomes txtActivity.
   */
  protected ActivityItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, AutoStateImageView stateImageView, TextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgItem = imageView;
    this.imgAvatar = stateImageView;
    this.txtActivity = nameView;
  }
}
