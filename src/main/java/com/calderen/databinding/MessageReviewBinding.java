/*
 * Binds a message review row: a system message text built from the message and a person, and an
 * action button whose clicks go to the event handler. Setters store their variable, set a dirty
 * bit and request a rebind. executeBindings clears the bits and rebuilds the text whenever the
 * message, the person or a full refresh is pending. The person is observed through slot 0 from the
 * moment it is set, so its field changes also refresh the text.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Message;
import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;

public class MessageReviewBinding extends MessageItemBinding2 implements PositionClickListener.ItemClickCallback {

	private static final ViewDataBinding.IncludedLayouts ignoredIds =  null;
	private static final SparseIntArray viewIds;
	static {
		viewIds = new SparseIntArray();
		// Two views are located by id, landing in slots 3 and 4 of the bindings array.
		viewIds.put(R.id.txt_timestamp, 3);
		viewIds.put(R.id.divider, 4);
	}
	private final ConstraintLayout rootLayout;
	private final View.OnClickListener actionClickListener;

	/**
	 * Bits: 0x1 person, 0x2 handler, 0x4 message, 0x8 full refresh. Starting at -1 sets them all.
	 */
	private long dirtyFlags = -1l;
	public MessageReviewBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, ignoredIds, viewIds));
	}
	private MessageReviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 1

			,(Button) bindings[2]
			,(View) bindings[4]
			,(TextView) bindings[1]
			,(TextView) bindings[3]
		);
		this.actionButton.setTag(null);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.timestampText.setTag(null);
		setRootTag(root);
		// onItemClick ignores the index and always reports a review click.
		this.actionClickListener = new PositionClickListener(this, 1);
		invalidateAll();
	}
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			return dirtyFlags != 0;
		}
	}
	@Override
	public void invalidateAll() {
		synchronized(this) {
				dirtyFlags = 8l;
		}
		requestRebind();
	}
	private boolean onPersonChanged(Person message, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				dirtyFlags |= 0x1l;
			}
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		case 0 :
			return onPersonChanged((Person) object, fieldId);
		}
		return false;
	}


	@Override
	public final void onItemClick(int index, View view) {
		boolean hasEventHandler = false;
		EventHandler handler;
		Message message = this.message;
		// Without a handler the click is dropped; the message is passed even when it is null.
		hasEventHandler = ((eventHandler) != null);
		if (hasEventHandler) {
			handler = this.eventHandler;
			handler.onReviewMessageClick(view, message);
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable)  {
		boolean isVariableSet = true;
			if (37 == variableId) {
				setEventHandler((EventHandler) variable);
			}
			else if (59 == variableId) {
				setMessage((Message) variable);
			}
			else if (21 == variableId) {
				setPerson((Person) variable);
			}
		else {
			isVariableSet = false;
		}
		return isVariableSet;
	}

	public void setPerson(Person Person) {
		// Registering before storing moves the slot 0 observer to the new person, so its field
		// changes reach onPersonChanged and set bit 0x1.
		this.updateRegistration(0, Person);
		this.person = Person;
		synchronized(this) {
			dirtyFlags |= 0x1l;
		}
		notifyPropertyChanged(21);
		super.requestRebind();
	}
	public void setEventHandler(EventHandler EventHandler) {
		this.eventHandler = EventHandler;
		synchronized(this) {
			dirtyFlags |= 0x2l;
		}
		notifyPropertyChanged(37);
		super.requestRebind();
	}
	public void setMessage(Message Message) {
		this.message = Message;
		synchronized(this) {
			dirtyFlags |= 0x4l;
		}
		notifyPropertyChanged(59);
		super.requestRebind();
	}
	@Override
	protected void executeBindings() {
		long dirtyFlags;
		Message message;
		Person person;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		message = this.message;
		person = this.person;
		// 0xd is person, message or full refresh, so a handler change (0x2) causes no view work.
		// Example: a person field change leaves 0x1; 1 & 0xd = 1, so the text is rebuilt.
		long dirtyFlagCheck1 = 0xdl & dirtyFlags;
		long dirtyFlagCheck2 = 0x8l & dirtyFlags;
		if (dirtyFlagCheck2 != 0) {
			// Set only on a full refresh, which includes the first pass.
			this.actionButton.setOnClickListener(actionClickListener);
		}
		if (dirtyFlagCheck1 != 0) {
			com.calderen.BindingAdaptersKt.setSystemMessageText(this.timestampText,
					message, person);
		}
	}

}
