/*
 * Binds one comment row: it loads the author's image into the state image view and turns clicks on
 * the avatar and on the image into event handler calls. Setters store the message or handler, set
 * a dirty bit and request a rebind. executeBindings later clears the bits and redoes only the work
 * those bits cover. The message's author is observed through local field slot 0, so a change on
 * that object reloads the avatar. The handler is bound to no view and is read only when a click
 * arrives.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Message;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

public class CommentItemBinding4 extends MessageItemBaseBinding implements PositionClickListener.ItemClickCallback {

	private static final ViewDataBinding.IncludedLayouts ignoredIds =  null;
	private static final SparseIntArray viewIds;
	static {
		viewIds = new SparseIntArray();
		// Only the timestamp view is located by its id, landing in slot 3 of the bindings array.
		viewIds.put(R.id.txt_timestamp, 3);
	}
	private final View.OnClickListener avatarClickListener;
	private final View.OnClickListener imageClickListener;

	/**
	 * Bits: 0x1 author changed, 0x2 handler, 0x4 message, 0x8 full refresh. Starting at -1 sets
	 * every bit, so the first executeBindings runs every branch.
	 */
	private long dirtyFlags = -1l;
	public CommentItemBinding4(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, ignoredIds, viewIds));
	}
	private CommentItemBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 1

			,(ImageView) bindings[2]
			,(AutoStateImageView) bindings[1]
			,(ConstraintLayout) bindings[0]
			,(TextView) bindings[3]
		);
		// Reset the tags of the mapped views to null once mapBindings has located them.
		this.imageView.setTag(null);
		this.stateImageView.setTag(null);
		this.container.setTag(null);
		setRootTag(root);
		// Index 1 selects the avatar branch of onItemClick and index 2 the image branch.
		this.avatarClickListener = new PositionClickListener(this, 1);
		this.imageClickListener = new PositionClickListener(this, 2);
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
				// Only the full-refresh bit is set, but it is in both masks of executeBindings, so
				// every branch runs.
				dirtyFlags = 8l;
		}
		requestRebind();
	}
	/**
	 * Reached through onFieldChange for slot 0. Only fieldId 0 marks the author dirty; other ids
	 * return false and record nothing.
	 */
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
		Message message;

		switch(index) {
		case 1: {
			message = this.message;
			// The author is passed only when both a handler and a message are present.
			hasEventHandler = ((eventHandler) != null);
			if (hasEventHandler) {
					hasEventHandler = (message) != null;
				if (hasEventHandler) {
					EventHandler eventHandler = this.eventHandler;
					eventHandler.onAvatarClick(view, message.getAuthor());
				}
			}
		}
		break;
		case 2: {
			message = this.message;
			hasEventHandler = ((eventHandler) != null);
			if (hasEventHandler) {
					// This branch needs only a handler; the current message is handed over as it
					// is, null or not.
					eventHandler.onImageMessageClick(view, this.message);
			}
		}
		break;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable)  {
		boolean isVariableSet = true;
			// Ids other than 37 and 59 return false, so the caller learns this layout has no such
			// variable. A value of the wrong type throws ClassCastException.
			if (37 == variableId) {
				setEventHandler((EventHandler) variable);
			}
			else if (59 == variableId) {
				setMessage((Message) variable);
			}
		else {
			isVariableSet = false;
		}
		return isVariableSet;
	}

	public void setEventHandler(EventHandler EventHandler) {
		this.eventHandler = EventHandler;
		synchronized(this) {
			dirtyFlags |= 0x2l;
		}
		// The handler bit is in no mask of executeBindings, so this causes no view work; clicks
		// read the field directly.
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
		Image authorImage;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			// Snapshot and clear under the lock so that a setter called during binding sets fresh
			// bits for the next pass instead of being lost.
			this.dirtyFlags = 0;
		}
		message = this.message;
		authorImage = null;
		// 0xd covers author, message and full refresh. Example: setMessage leaves 0x4; 0x4 & 0xd =
		// 4 reloads the avatar, while 0x4 & 0x8 = 0 leaves the listeners alone.
		long dirtyFlagCheck1 = 0xdl & dirtyFlags;
		long dirtyFlagCheck2 = 0x8l & dirtyFlags;
		if (dirtyFlagCheck1 != 0) {
			SimplePerson author = null;
			if (message != null) {
				author = message.getAuthor();
			}


			// Moves the slot 0 observer to the new author, or drops it when the message or its
			// author is null.
			updateRegistration(0, author);

			if (author != null) {
				authorImage = author.getImage();
			}
		}
		if (dirtyFlagCheck2 != 0) {
			this.imageView.setOnClickListener(imageClickListener);
			this.stateImageView.setOnClickListener(avatarClickListener);
		}
		if (dirtyFlagCheck1 != 0) {
			// A null author leaves authorImage null, which is still handed to loadImage along with
			// the thumbnail size in pixels.
			com.calderen.ImageBindingAdapters.loadImage(
					this.stateImageView, authorImage, this.stateImageView.getResources()
							.getDimension(R.dimen.profile_thumbnail_size)
				);
		}
	}

}
