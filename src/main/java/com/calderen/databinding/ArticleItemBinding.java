/*
 * Binds an article row. Each of four setters stores its value, sets its own bit in a shared dirty
 * mask and requests a rebind. executeBindings then snapshots the mask and calls only the adapters
 * whose bits are set. The text adapters get the last text written so they can compare, and that
 * text is stored after each pass. invalidateAll sets a bit that every mask includes, so the first
 * pass writes all four views.
 */
package com.calderen.databinding;

import android.view.View;

public class ArticleItemBinding extends ArticleBaseBinding  {

    /**
     * No included layouts, and with viewIdMap also null no views are looked up by id, so
     * mapBindings fills the slots from tagged views only.
     */
    private static  final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;


    private static  final android.util.SparseIntArray viewIdMap = null;
// views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;
    // last texts written to the text views
    private String oldDescription;
    private String oldTitle;
    /**
     * Bits: 0x1 iconResId, 0x2 image, 0x4 title, 0x8 description, 0x10 full invalidation. Starting
     * at -1L (all bits set) makes hasPendingBindings true even before the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public ArticleItemBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Four slots: the root in 0, the icon in 1, the description view in 2 and the title view
        // in 3, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
    }
    private ArticleItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.icon.setTag(null);
        this.root =  (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.titleView.setTag(null);
        this.descriptionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // Ids 39, 38, 87 and 24 are the same ids each setter passes to notifyPropertyChanged, and
        // any other id returns false. A value of the wrong type throws, and a null for id 39
        // throws NullPointerException when unboxed to int.
        if (39 == variableId) {
            setIconResId((int) variable);
        }
        else if (38 == variableId) {
            setImage((android.graphics.drawable.Drawable) variable);
        }
        else if (87 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (24 == variableId) {
            setDescription((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDescription(@androidx.annotation.Nullable String Description) {
        this.mDescription = Description;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setTitle(@androidx.annotation.Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    @Override
    public void setImage(@androidx.annotation.Nullable android.graphics.drawable.Drawable Image) {
        this.mImage = Image;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setIconResId(int IconResId) {
        this.mIconResId = IconResId;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask under the lock, so a setter called while views are being
        // written sets its bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // image
        android.graphics.drawable.Drawable image = this.mImage;
        // iconResId
        int iconResId = this.mIconResId;
        // description
        java.lang.String description = this.mDescription;
        // title
        java.lang.String title = this.mTitle;


        // Each mask is one variable bit plus 0x10. Example: after only setImage, dirtyFlags is
        // 0x2; 0x2 & 0x12 is nonzero so setDrawable runs, while 0x2 & 0x11 is zero so the tint is
        // not reapplied.
        if ((dirtyFlags & 0x12L) != 0) {
            com.calderen.BindingAdaptersKt.setDrawable(this.icon, image);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            com.calderen.BindingAdaptersKt.setImageTint(this.icon, iconResId);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Passes the description last written by this binding, not the view's current text, so
            // the adapter compares against what was set here.
            com.calderen.BindingAdaptersKt.setTextIfChanged(this.descriptionView, this.oldDescription, description);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            com.calderen.BindingAdaptersKt.setTextIfChanged(this.titleView, this.oldTitle, title);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.oldDescription = description;
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.oldTitle = title;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
