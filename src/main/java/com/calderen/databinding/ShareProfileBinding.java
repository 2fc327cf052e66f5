/*
 * Binds one person in a share list: the avatar image, the display name, the username shown with an
 * @ prefix, and a share button whose colours, text and enabled state follow the shared flag. Each
 * of the six setters stores its value, sets its own dirty bit, announces the property and requests
 * a rebind. executeBindings clears the bits and updates only the views whose bit, or the
 * full-refresh bit, is set. Text views go through setTextIfChanged with the previously bound text.
 * A share click asks the ShareViewModel handler to share with the bound person's id.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.viewmodel.ShareViewModel;

public class ShareProfileBinding extends PersonActionBinding implements PositionClickListener.ItemClickCallback {

	private static final ViewDataBinding.IncludedLayouts sIncludes =  null;
	private static final SparseIntArray sViewsWithIds =  null;
	private final ConstraintLayout rootLayout;
	private final View.OnClickListener shareClickListener;
	/**
	 * Last strings handed to setTextIfChanged for the button, name and username views; each is
	 * written only after its call.
	 */
	private String cachedShareText;
	private String cachedDisplayName;
	private String cachedUsername;

	/**
	 * Bits: 0x1 person, 0x2 image, 0x4 display name, 0x8 shared, 0x10 username, 0x20 handler, 0x40
	 * full refresh. Starting at -1 sets them all.
	 */
	private long dirtyFlags = -1l;
	public ShareProfileBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}
	private ShareProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 1

			,(Button) bindings[4]
			,(ImageView) bindings[1]
			,(TextView) bindings[2]
			,(TextView) bindings[3]
		);
		this.shareButton.setTag(null);
		this.avatarImage.setTag(null);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.displayNameText.setTag(null);
		this.usernameText.setTag(null);
		setRootTag(root);
		// onItemClick ignores index 1, so every click takes the same path.
		this.shareClickListener = new PositionClickListener(this, 1);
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
				// 64 is the full-refresh bit, which every mask in executeBindings includes.
				dirtyFlags = 64l;
		}
		requestRebind();
	}
	/**
	 * Reached through onFieldChange for slot 0. fieldId 0 sets bit 0x1; other ids return false.
	 */
	private boolean onPersonChanged(SimplePerson message, int fieldId) {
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
			return onPersonChanged((SimplePerson) object, fieldId);
		}
		return false;
	}


	@Override
	public final void onItemClick(int index, View view) {
		ShareViewModel viewModel;
		SimplePerson person = this.person;
		boolean hasEventHandler = false;
		viewModel = this.handler;
		hasEventHandler = ((viewModel) != null);
		if (hasEventHandler) {
			// Both the handler and the person must be set; otherwise the click does nothing.
			hasEventHandler = person != null;
			if (hasEventHandler) {
				viewModel.shareWithUser(person.getId());
			}
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable)  {
		boolean isVariableSet = true;
			// Six ids are accepted and any other returns false. A null for the boolean id 80
			// throws NullPointerException on unboxing.
			if (38 == variableId) {
				setImage((Image) variable);
			}
			else if (25 == variableId) {
				setDisplayName((String) variable);
			}
			else if (80 == variableId) {
				setShared((boolean) variable);
			}
			else if (92 == variableId) {
				setPerson((SimplePerson) variable);
			}
			else if (93 == variableId) {
				setUsername((String) variable);
			}
			else if (94 == variableId) {
				setHandler((ShareViewModel) variable);
			}
		else {
			isVariableSet = false;
		}
		return isVariableSet;
	}

	public void setShared(boolean Shared) {
		this.isShared = Shared;
		synchronized(this) {
			dirtyFlags |= 0x8l;
		}
		notifyPropertyChanged(80);
		super.requestRebind();
	}
	public void setPerson(SimplePerson Person) {
		// Registering first moves the slot 0 observer to the new person, so its field changes set
		// bit 0x1.
		this.updateRegistration(0, Person);
		this.person = Person;
		synchronized(this) {
			dirtyFlags |= 0x1l;
		}
		notifyPropertyChanged(92);
		super.requestRebind();
	}
	public void setHandler(ShareViewModel Handler) {
		this.handler = Handler;
		synchronized(this) {
			// The handler bit appears in no mask of executeBindings; the handler is read only on
			// click.
			dirtyFlags |= 0x20l;
		}
		notifyPropertyChanged(94);
		super.requestRebind();
	}
	public void setDisplayName(String DisplayName) {
		this.displayName = DisplayName;
		synchronized(this) {
			dirtyFlags |= 0x4l;
		}
		notifyPropertyChanged(25);
		super.requestRebind();
	}
	public void setImage(Image Image) {
		this.image = Image;
		synchronized(this) {
			dirtyFlags |= 0x2l;
		}
		notifyPropertyChanged(38);
		super.requestRebind();
	}
	public void setUsername(String Username) {
		this.username = Username;
		synchronized(this) {
			dirtyFlags |= 0x10l;
		}
		notifyPropertyChanged(93);
		super.requestRebind();
	}
	@Override
	protected void executeBindings() {
		long dirtyFlags;
		Image image;
		String displayName;
		boolean isShared;
		String username;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		image = this.image;
		displayName = this.displayName;
		isShared = this.isShared;
		username = this.username;
		// Each mask pairs one variable's bit with 0x40. Example: setUsername alone leaves 0x10;
		// 0x10 & 0x50 = 0x10 rebuilds the username, while 0x48, 0x42 and 0x44 give 0 and leave the
		// button, avatar and name alone. Bit 0x1 is in no mask, so a person change on its own
		// redraws nothing.
		boolean dirtyFlagCheck1 = (dirtyFlags & 0x48l) != 0;
		long dirtyFlagCheck2 = 0x40l & dirtyFlags;
		long dirtyFlagCheck3 = 0x42l & dirtyFlags;
		long dirtyFlagCheck4 = 0x44l & dirtyFlags;
		long dirtyFlagCheck5 = 0x50l & dirtyFlags;
		String usernameString = null;
		int buttonTextColor = 0;
		int buttonBackground = 0;
		boolean buttonEnabled = false;
		java.lang.String shareButtonGetAndroidStringBtnTxtPostSharedShareButtonGetAndroidStringBtnTxtShare = null;
		if (dirtyFlagCheck1) {
			if (dirtyFlagCheck1) {
				if(isShared) {
					dirtyFlags |= 0x100l;
					dirtyFlags |= 0x400l;
					dirtyFlags |= 0x1000l;
				}
				else {
					dirtyFlags |= 0x80l;
					dirtyFlags |= 0x200l;
					dirtyFlags |= 0x800l;
				}
			}

			// true picks text_primary_dark on a transparent background, false picks white on
			// slate; getColorFromResource resolves each id through the button's resources.
			buttonTextColor = ViewDataBinding.getColorFromResource(this.shareButton, isShared ? (R.color.text_primary_dark): (android.R.color.white));
			buttonBackground = ViewDataBinding.getColorFromResource(this.shareButton, isShared ? (android.R.color.transparent): (R.color.slate));
			// an already shared post cannot be shared again
			buttonEnabled = !isShared;
			// A shared person shows btn_txt_post_shared and any other shows btn_txt_share.
			shareButtonGetAndroidStringBtnTxtPostSharedShareButtonGetAndroidStringBtnTxtShare = isShared ? this.shareButton.getResources().getString(R.string.btn_txt_post_shared) : this.shareButton.getResources().getString(R.string.btn_txt_share);
		}
		if (dirtyFlagCheck5 != 0) {
			// For example "ana" becomes "@ana"; a null username becomes "@null" through string
			// concatenation.
			usernameString = ("@") + (username);
		}

		if (dirtyFlagCheck1) {
			this.shareButton.setEnabled(buttonEnabled);
			// The button text is passed with the previously cached text, which is replaced at the
			// end of the method.
			com.calderen.BindingAdaptersKt.setTextIfChanged(this.shareButton, cachedShareText, shareButtonGetAndroidStringBtnTxtPostSharedShareButtonGetAndroidStringBtnTxtShare);
			this.shareButton.setTextColor(buttonTextColor);
			com.calderen.ImageBindingAdapters.setBackgroundTint(
					this.shareButton, buttonBackground
				);
		}
		if (dirtyFlagCheck2 != 0) {
			// The listener is attached only on a full refresh, which includes the first pass.
			this.shareButton.setOnClickListener(shareClickListener);
		}
		if (dirtyFlagCheck3 != 0) {
			// The avatar is loaded at the thumbnail size read from the dimens, in pixels.
			com.calderen.ImageBindingAdapters.loadImage(
					this.avatarImage, image, this.avatarImage.getResources()
							.getDimension(R.dimen.profile_thumbnail_size)
				);
		}
		if (dirtyFlagCheck4 != 0) {
			com.calderen.BindingAdaptersKt.setTextIfChanged(this.displayNameText,
					cachedDisplayName, displayName);
		}
		if (dirtyFlagCheck5 != 0) {
			com.calderen.BindingAdaptersKt.setTextIfChanged(this.usernameText,
					cachedUsername, usernameString);
		}
		// The caches are written after all view updates, so each setTextIfChanged call above saw
		// the old value.
		if (dirtyFlagCheck1) {
			this.cachedShareText = shareButtonGetAndroidStringBtnTxtPostSharedShareButtonGetAndroidStringBtnTxtShare;
		}
		if (dirtyFlagCheck4 != 0) {
			this.cachedDisplayName = displayName;
		}
		if (dirtyFlagCheck5 != 0) {
			this.cachedUsername = usernameString;
		}
	}

}
