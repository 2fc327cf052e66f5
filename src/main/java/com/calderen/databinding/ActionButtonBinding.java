/*
 * Abstract binding for an action button that holds the bound EventHandler. Of the three views the
 * constructor receives, only the button is kept, as btnInvite; the left image and the text view
 * are not stored.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.util.EventHandler;

public abstract class ActionButtonBinding extends ViewDataBinding {
   protected EventHandler eventHandler;

  public final Button btnInvite;

  protected ActionButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, Button submitButton,
      ImageView submitButtonLeftDrawable, TextView submitButtonText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInvite = submitButton;
  }
}
