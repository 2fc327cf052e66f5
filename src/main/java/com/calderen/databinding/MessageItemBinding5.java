/*
 * Base binding for a chat message row. It exposes the root constraint layout and the timestamp
 * view and holds the bound message. The subclass sets the message and binds its date.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Message;

public abstract class MessageItemBinding5 extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final TextView timestampView;

  protected Message message;

  protected MessageItemBinding5(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView timestampView, TextView txtMessage, TextView txtTimestamp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.timestampView = timestampView;
  }
}
