/*
 * Base class for message row bindings: it keeps the action button, divider and timestamp view
 * handed in by a subclass and holds the message, person and event handler variables as protected
 * fields.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Message;
import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;

public abstract class MessageItemBinding2 extends ViewDataBinding {
	public final Button actionButton;
	public final View divider;
	public final TextView timestampText;
	/**
	 * MessageReviewBinding writes these in its setters and reads them when binding and on clicks.
	 */
	protected Message message;
	protected Person person;
	protected EventHandler eventHandler;
	protected MessageItemBinding2(Object _bindingComponent, View _root, int _localFieldCount, Button actionButton, View divider, TextView timestampText, TextView unreadCount) {
		super(_bindingComponent, _root, _localFieldCount);
		this.actionButton = actionButton;
		this.divider = divider;
		this.timestampText = timestampText;
	}
}
