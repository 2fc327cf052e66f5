/*
 * Binds a category row by writing the category's title into one text view. setCategory and
 * invalidateAll each set a dirty bit and request a rebind. executeBindings snapshots and clears
 * the mask, reads the title when either bit is set, and passes it with the previously written
 * title to a compare-and-set adapter before remembering it.
 */
package com.calderen.databinding;

import android.view.View;

public class CategoryItemBinding extends CategoryBaseBinding  {

    private static  final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;


    private static  final android.util.SparseIntArray viewIdMap = null;
// views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;
    @androidx.annotation.NonNull
    private final android.widget.TextView titleView;
    // last title written to titleView
    private String currentTitle;
    /**
     * Bits: 0x1 category, 0x2 full invalidation; -1L keeps the binding pending until its first
     * pass.
     */
    private long mDirtyFlags = -1L;
    public CategoryItemBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Two slots: the root layout in 0 and the title view in 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewIdMap));
    }
    private CategoryItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.root =  (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.titleView =  (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Id 8 matches the id setCategory notifies; other ids return false, and a non-Category
        // value throws ClassCastException.
        if (8 == variableId) {
            setCategory((com.calderen.core.api.main.model.Category) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategory(@androidx.annotation.Nullable com.calderen.core.api.main.model.Category Category) {
        this.mCategory = Category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // category
        com.calderen.core.api.main.model.Category category = this.mCategory;
        // category != null ? category.getTitle() : null
        java.lang.String categoryTitle = null;

        // Mask 0x3 covers both bits. A null category yields a null title, which is still passed on
        // to the adapter.
        if ((dirtyFlags & 0x3L) != 0) {
            categoryTitle = (category) != (null) ? category.getTitle() : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.calderen.BindingAdaptersKt.setTextIfChanged(this.titleView, currentTitle, categoryTitle);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Stored after the adapter call so the next pass compares against this title.
            currentTitle = categoryTitle;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: the category is not observed, so only setCategory and invalidateAll
        // trigger rebinding.
        return false;
    }
}
