/*
 * Binds a card with three images, a title, a description and a featured badge onto the
 * ImageListBinding fields. Each setter stores its variable, sets one bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears the flags under the lock and updates
 * only the views whose bits are set. Text goes through setTextIfChanged along with the value from
 * the previous pass, which is kept in previousDescription and previousText.
 */
package com.calderen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DescriptionImagesBinding extends ImageListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView cardView;
    @NonNull
    private final android.widget.ImageView featuredBadge;
    // property previousDescription
    private  String previousDescription;
    // property previousText
    private  String previousText;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public DescriptionImagesBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's views into a seven-slot array that the private
        // constructor unpacks by index. Both include and id tables are null, so no included
        // layouts or extra id lookups are involved.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DescriptionImagesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.thirdImage.setTag(null);
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.featuredBadge = (android.widget.ImageView) bindings[4];
        this.featuredBadge.setTag(null);
        this.descriptionView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first rebind fills every view even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 is the invalidate-all bit, and every mask in
                // executeBindings includes it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts at -1, so this reports pending work even before the first
            // invalidation.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the base is 0, so no observable is registered and there
        // is nothing to react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one the corresponding setter passes to notifyPropertyChanged. An
        // unknown id returns false, telling the caller the variable does not belong to this
        // layout.
        if (24 == variableId) {
            setDescription((java.lang.String) variable);
        }
        else if (40 == variableId) {
            setImages((java.util.ArrayList<com.calderen.core.api.main.model.Image>) variable);
        }
        else if (87 == variableId) {
            setText((java.lang.String) variable);
        }
        else if (48 == variableId) {
            setFeatured((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFeatured(boolean featured) {
        this.featured= featured;
        synchronized(this) {
            // Bit 0x8 is featured; the other setters use 0x4 for text, 0x1 for description and 0x2
            // for images.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    public void setText(@Nullable java.lang.String text) {
        this.text = text;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    public void setDescription(@Nullable java.lang.String description) {
        this.description = description;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    public void setImages(@Nullable java.util.ArrayList<com.calderen.core.api.main.model.Image> images) {
        this.images = images;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside the lock lets a setter called during binding
            // queue a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String description = this.description;
        java.util.ArrayList<com.calderen.core.api.main.model.Image> images = this.images;
        java.lang.String text = this.text;
        boolean featured = this.featured;
        boolean hasData = false;
        com.calderen.core.api.main.model.Image imagesGet0 = null;
        com.calderen.core.api.main.model.Image imagesGet1 = null;
        com.calderen.core.api.main.model.Image imagesGet2 = null;

        // Mask 0x11 is the description bit or the invalidate-all bit. Example: a null or empty
        // description gives length 0 and hasData false, so the view is hidden; "Hi" gives 2 and
        // shows it.
        if ((dirtyFlags & 0x11L) != 0) {
                // read description != null ? description.length > 0
            hasData = (description != null ? description.length() : 0) > 0;
        }
        // The library's getFromList returns null for an index past the end. So a one-image list
        // yields a first image and null for the other two.
        if ((dirtyFlags & 0x12L) != 0 && images != null) {
                // read images.get(2)
            imagesGet2 = getFromList(images, 2);
                // read images.get(0)
            imagesGet0 = getFromList(images, 0);
                // read images.get(1)
            imagesGet1 = getFromList(images, 1);
        }
        // Also runs when images is null, in which case all three slots receive null.
        if ((dirtyFlags & 0x12L) != 0) {
            com.calderen.ImageBindingAdapters.setRoundedCornerImage(this.firstImage, imagesGet0, com.calderen.core.util.graphics.RoundedCornersTransformation.CornerType.TOP_LEFT);
            com.calderen.ImageBindingAdapters.setRoundedCornerImage(this.secondImage, imagesGet1, com.calderen.core.util.graphics.RoundedCornersTransformation.CornerType.TOP_RIGHT);
            com.calderen.BindingAdaptersKt.setPostImage(this.thirdImage, imagesGet2);
        }
        // 0x18 covers a change to featured or a full invalidation.
        if ((dirtyFlags & 0x18L) != 0) {
            com.calderen.BindingAdaptersKt.setViewVisible(this.featuredBadge, featured);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            com.calderen.BindingAdaptersKt.setTextIfChanged(this.descriptionView, this.previousDescription, description);
            com.calderen.BindingAdaptersKt.setViewVisible(this.descriptionView, hasData);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            com.calderen.BindingAdaptersKt.setTextIfChanged(this.titleView, this.previousText, text);
        }
        // Saved only after the views are updated, so the next pass compares against what was last
        // shown.
        if ((dirtyFlags & 0x11L) != 0) {
            this.previousDescription = description;
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.previousText = text;
        }
    }
}
