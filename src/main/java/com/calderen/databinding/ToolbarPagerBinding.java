/*
 * Shows or hides a label inside a toolbar-and-pager layout based on an integer position: the label
 * is visible only when position is greater than 1. setPosition sets bit 1 and invalidateAll sets
 * bit 2, and executeBindings recomputes and applies visibility when either is set. The toolbar and
 * the pager list are found by resource id and passed to the base class with no bindings of their
 * own.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;

public class ToolbarPagerBinding extends ToolbarBaseBinding {
private long dirtyFlags = -1;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These views carry no binding tags, so mapBindings places them by id at slots 2 and 3;
        // slots 0 and 1 come from tags.
        sViewsWithIds.put(R.id.viewpager, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
    }

    private final CoordinatorLayout rootLayout;

    public ToolbarPagerBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: root, label, pager and toolbar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 81:
                // Id 81 is the position; the (int) cast unboxes the Integer the caller passes.
                setPosition((int) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;

        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Cleared under the lock so a position set mid-pass stays marked for the next one.
            this.dirtyFlags = 0;
        }

        int position = this.position;

        boolean visible = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // Example: positions 0 and 1 hide the label, 2 shows it, and negatives hide it.
            visible = position > 1;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Applied on every matching pass; there is no cached previous value to compare
            // against.
            BindingAdaptersKt.setViewVisible(this.labelView, visible);
        }
    }



    private ToolbarPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Toolbar) bindings[3], (TextView) bindings[1], (RecyclerView) bindings[2]
        );
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        // Sets bit 2 so the label starts hidden for the default position of 0.
        invalidateAll();
    }

}
