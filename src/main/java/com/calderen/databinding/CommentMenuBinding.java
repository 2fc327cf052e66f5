package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;

/**
 * This menu has four text views and binds no values to them.
 */
public class CommentMenuBinding extends TextQuadBaseBinding  {

	private static final ViewDataBinding.IncludedLayouts sIncludes =  null;
	/**
	 * Maps each view id to its slot in the bindings array. Slot 0 is the root layout, so 5 slots
	 * are mapped.
	 */
	private static final SparseIntArray viewIds;
	static {
		viewIds = new SparseIntArray();
		viewIds.put(R.id.txt_title, 1);
		viewIds.put(R.id.btn_copy_comment, 2);
		viewIds.put(R.id.btn_delete_comment, 3);
		viewIds.put(R.id.btn_report_comment, 4);
	}
	private final ConstraintLayout rootLayout;
	/**
	 * Starts with all bits set, and invalidateAll in the constructor narrows it to bit 0x4.
	 */
	private long dirtyFlags = -1l;
	public CommentMenuBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, viewIds));
	}
	private CommentMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The slots are passed as 2, 3, 4, 1 to match the order of the base class parameters, not
		// the order in the map.
		super(bindingComponent, root, 0

			,(TextView) bindings[2]
			,(TextView) bindings[3]
			,(TextView) bindings[4]
			,(TextView) bindings[1]
		);
		rootLayout = (ConstraintLayout) bindings[0];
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
		return false;
	}
	@Override
	public boolean setVariable(int variableId, Object variable)  {
		boolean isVariableSet = true;
			if (47 == variableId) {
				setCopyable((boolean) variable);
			}
			else if (7 == variableId) {
				setDeletable((boolean) variable);
			}
		else {
			isVariableSet = false;
		}
		return isVariableSet;
	}

	public void setCopyable(boolean Copyable) {
	}
	public void setDeletable(boolean Deletable) {
	}
	@Override
	protected void executeBindings() {
		// There is nothing to bind, so a pass only clears the pending flags.
		synchronized(this) {
			this.dirtyFlags = 0;
		}
	}

}
