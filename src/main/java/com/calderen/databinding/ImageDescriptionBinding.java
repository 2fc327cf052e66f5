/*
 * Binds an image and a title to a thumbnail view and a text view. setImage and setTitle store the
 * value, set a dirty bit, announce the property and request a rebind. executeBindings then updates
 * only the view whose bit, or the full-refresh bit, is set. The title goes to setTextIfChanged
 * together with the previously bound title, which is then stored for the next pass.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Image;

public class ImageDescriptionBinding extends ImageTextBaseBinding  {

	private static final ViewDataBinding.IncludedLayouts sIncludes =  null;
	private static final SparseIntArray sViewsWithIds =  null;
	private final ConstraintLayout rootLayout;
	// last title handed to the view, so unchanged text is not set again
	private String cachedTitle;

	/**
	 * Bits: 0x1 image, 0x2 title, 0x4 full refresh. Starting at -1 makes the first pass run both
	 * branches.
	 */
	private long dirtyFlags = -1l;
	public ImageDescriptionBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
	}
	private ImageDescriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0

			,(ImageView) bindings[1]
			,(TextView) bindings[2]
		);
		this.avatarView.setTag(null);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.titleView.setTag(null);
		setRootTag(root);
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
				dirtyFlags = 4l;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}
	@Override
	public boolean setVariable(int variableId, Object variable)  {
		boolean isVariableSet = true;
			if (38 == variableId) {
				setImage((Image) variable);
			}
			else if (87 == variableId) {
				setTitle((String) variable);
			}
		else {
			isVariableSet = false;
		}
		return isVariableSet;
	}

	public void setTitle(String Title) {
		// The title is kept in the inherited subtitle field, which executeBindings reads.
		this.subtitle = Title;
		synchronized(this) {
			dirtyFlags |= 0x2l;
		}
		notifyPropertyChanged(87);
		super.requestRebind();
	}
	public void setImage(Image Image) {
		this.image = Image;
		synchronized(this) {
			dirtyFlags |= 0x1l;
		}
		notifyPropertyChanged(38);
		super.requestRebind();
	}
	@Override
	protected void executeBindings() {
		long dirtyFlags;
		Image image;
		String subtitle;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		image = this.image;
		subtitle = this.subtitle;
		// 0x6 is title or full refresh, 0x5 is image or full refresh. Example: setTitle("A")
		// leaves 0x2; 2 & 6 = 2 rebinds the text, while 2 & 5 = 0 skips the thumbnail.
		long dirtyFlagCheck1 = dirtyFlags & 0x6l;
		long dirtyFlagCheck2 = 0x5l & dirtyFlags;
		String title = null;
		if (dirtyFlagCheck1 != 0) {
			title = (subtitle);
		}
		if (dirtyFlagCheck2 != 0) {
			com.calderen.BindingAdaptersKt.setThumbnailOrPlaceholder(
					this.avatarView, image
				);
		}
		if (dirtyFlagCheck1 != 0) {
			com.calderen.BindingAdaptersKt.setTextIfChanged(this.titleView, cachedTitle, subtitle);
		}
		// Written after setTextIfChanged, so that call receives the old title next to the new one.
		if (dirtyFlagCheck1 != 0) {
			cachedTitle = title;
		}
	}

}
