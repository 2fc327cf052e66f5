/*
 * Binds a comment menu whose copy, delete and report rows follow two flags. setCanCopy and
 * setMyComment store a flag, set a dirty bit and request a rebind. executeBindings passes canCopy
 * to the copy row, isMyComment to the delete row and its negation to the report row, so exactly
 * one of those two gets true.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;

/**
 * This menu has four text views. The copy row shows only for a comment with text; the delete row
 * only for the user's own comment (or one on the user's post), the report row otherwise.
 */
public class CommentMenuBinding extends TextQuadBaseBinding  {

	private static final ViewDataBinding.IncludedLayouts sIncludes =  null;
	private static final SparseIntArray viewIds;
	static {
		viewIds = new SparseIntArray();
		viewIds.put(R.id.txt_title, 1);
		viewIds.put(R.id.btn_copy_comment, 2);
		viewIds.put(R.id.btn_delete_comment, 3);
		viewIds.put(R.id.btn_report_comment, 4);
	}
	private final ConstraintLayout rootLayout;
	private final TextView copyView;
	private final TextView deleteView;
	private final TextView reportView;
	private boolean canCopy;
	private boolean isMyComment;
	/**
	 * Bits: 1 isMyComment, 2 canCopy, 4 full refresh. Starting at -1 sets them all before the
	 * first pass.
	 */
	private long dirtyFlags = -1l;
	public CommentMenuBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, viewIds));
	}
	private CommentMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0

			,(TextView) bindings[2]
			,(TextView) bindings[3]
			,(TextView) bindings[4]
			,(TextView) bindings[1]
		);
		copyView = (TextView) bindings[2];
		deleteView = (TextView) bindings[3];
		reportView = (TextView) bindings[4];
		rootLayout = (ConstraintLayout) bindings[0];
		// The text views are found through viewIds, so only the root's tag is reset.
		rootLayout.setTag(null);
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
		// No observable objects are registered (local field count 0), so no field change can mark
		// this binding dirty.
		return false;
	}
	@Override
	public boolean setVariable(int variableId, Object variable)  {
		boolean isVariableSet = true;
			if (47 == variableId) {
				// The cast unboxes the value, so a null here throws NullPointerException.
				setMyComment((boolean) variable);
			}
			else if (7 == variableId) {
				setCanCopy((boolean) variable);
			}
		else {
			isVariableSet = false;
		}
		return isVariableSet;
	}

	/**
	 * Only marks the bit and schedules a pass; no property change is announced.
	 */
	public void setMyComment(boolean MyComment) {
		this.isMyComment = MyComment;
		synchronized(this) {
			dirtyFlags |= 1l;
		}
		requestRebind();
	}
	public void setCanCopy(boolean CanCopy) {
		this.canCopy = CanCopy;
		synchronized(this) {
			dirtyFlags |= 2l;
		}
		requestRebind();
	}
	@Override
	protected void executeBindings() {
		long flags;
		synchronized(this) {
			flags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// Mask 6 is canCopy or full refresh. Example: setCanCopy(true) leaves flags 2; 2 & 6 = 2
		// updates the copy row, while 2 & 5 = 0 leaves delete and report as they were.
		if ((flags & 6l) != 0) {
			BindingAdaptersKt.setViewVisible(copyView, canCopy);
		}
		if ((flags & 5l) != 0) {
			BindingAdaptersKt.setViewVisible(deleteView, isMyComment);
			BindingAdaptersKt.setViewVisible(reportView, !isMyComment);
		}
	}

}
