/*
 * Binds a list layout made of a SwipeRefreshLayout, a FrameLayout containing an included
 * item_isos_empty_view layout, and an EpoxyRecyclerView found by id. It declares no variables. On
 * a full rebind it loads R.string.txt_isos_empty from the root view's resources into the included
 * SingleTextBinding, then runs that child's pending bindings in the same pass. invalidateAll and
 * hasPendingBindings both reach the child, so pending work in either one schedules a rebind.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.calderen.R;

public class IsosListBinding extends EpoxyRefreshBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags;
    // views
    private final FrameLayout mboundView0;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The include sits inside the view in slot 1, and its binding lands in slot 2 of the
        // four-entry bindings array; erv_isos is looked up by id into slot 3.
        sIncludes.setIncludes(1, new String[]{"item_isos_empty_view"},
                new int[]{2}, new int[]{R.layout.item_isos_empty_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.erv_isos, 3);
    }

    public IsosListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private IsosListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (EpoxyRecyclerView) bindings[3]
                , (SwipeRefreshLayout) bindings[0]
                , (SingleTextBinding) bindings[2]
        );
        this.mDirtyFlags = -1L;
        this.mboundView0 = (FrameLayout) bindings[1];
        this.mboundView0.setTag(null);
        this.refreshLayout.setTag(null);
        setContainedBinding(this.emptyView);
        setRootTag(root);
        // invalidateAll replaces the -1 with 0x2, so the first pass writes the empty-state text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // Only the full-rebind bit 0x2 sets the text; a 0x1 change from onChangeEmptyState skips
        // it and only reruns the child below.
        if ((dirtyFlags & 0x2L) != 0) {
            this.emptyView.setText(
                    getRoot().getResources().getString(R.string.txt_isos_empty)
            );
        }
        // Runs the child's pending bindings now, so the text set above reaches its view in this
        // pass.
        ViewDataBinding.executeBindingsOn(this.emptyView);
    }

    /**
     * fieldId 0 sets 0x1 and returns true; other ids return false.
     */
    private boolean onChangeEmptyState(SingleTextBinding emptyState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeEmptyState((SingleTextBinding) object, fieldId);
        }
        return false;
    }

}
