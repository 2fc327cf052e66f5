/*
 * Binds an image thumbnail and two text views from three variables: an Image, a name and a
 * description. Each setter stores its value in an inherited field, sets one dirtyFlags bit (1
 * image, 2 name, 4 description) and requests a rebind. executeBindings takes and clears the bits
 * and refreshes only the views whose mask includes a set bit; bit 8 forces every view.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.core.api.main.model.Image;

public class ImageDescriptionBinding2 extends ImageTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Texts last applied to the two text views; setTextIfChanged receives them as the previous
     * value, and they are refreshed after the views are updated.
     */
    private String cachedDescription;
    private String cachedTitle;
    private long dirtyFlags;
    @NonNull
    private final ImageView imageView;
    @NonNull
    private final ConstraintLayout rootLayout;

    public ImageDescriptionBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 4 views at indexes 0 to 3: the root ConstraintLayout, the ImageView
        // and two TextViews. No extra ids are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone marks a full rebind, and each mask in executeBindings (9, 10, 12)
            // includes it.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // The super call registers 0 observable objects, so no field change is handled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Ids are 38 for the image, 87 for the name and 24 for the description; any other id
        // returns false and leaves state untouched.
        if (38 == variableId) {
            setImage((Image) object);
        } else if (87 == variableId) {
            setName((String) object);
        } else if (24 != variableId) {
            return false;
        } else {
            setDescription((String) object);
        }
        return true;
    }

    public void setName(@Nullable String Name) {
        this.mTitle = Name;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }

    public void setDescription(@Nullable String Description) {
        this.mDescription = Description;
        synchronized(this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    public void setImage(@Nullable Image Image) {
        this.mImage = Image;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long androidxDatabindingViewdatabindingSafeUnboxDirtyFlags;
        synchronized (this) {
            androidxDatabindingViewdatabindingSafeUnboxDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Image androidxDatabindingViewdatabindingSafeUnboxMImage = this.mImage;
        String androidxDatabindingViewdatabindingSafeUnboxMTitle = this.mTitle;
        String androidxDatabindingViewdatabindingSafeUnboxMDescription = this.mDescription;
        // Example: after only setName the flags are 2, so 10&2 is nonzero while 9&2 and 12&2 are
        // 0. Only the view showing the name is updated.
        long titleFlags = 10 & androidxDatabindingViewdatabindingSafeUnboxDirtyFlags;
        long descriptionFlags = androidxDatabindingViewdatabindingSafeUnboxDirtyFlags & 12;
        if ((9 & androidxDatabindingViewdatabindingSafeUnboxDirtyFlags) != 0) {
            BindingAdaptersKt.setThumbnailOrPlaceholder(this.imageView, androidxDatabindingViewdatabindingSafeUnboxMImage);
        }
        if (descriptionFlags != 0) {
            // The description is applied to titleView and the name to descriptionView, and each is
            // compared with its own cache.
            BindingAdaptersKt.setTextIfChanged(this.titleView, this.cachedDescription, androidxDatabindingViewdatabindingSafeUnboxMDescription);
        }
        if (titleFlags != 0) {
            BindingAdaptersKt.setTextIfChanged(this.descriptionView, this.cachedTitle, androidxDatabindingViewdatabindingSafeUnboxMTitle);
        }
        // Caches are written after both views, so each setTextIfChanged call compared against the
        // value from the previous pass.
        if (descriptionFlags != 0) {
            this.cachedDescription = androidxDatabindingViewdatabindingSafeUnboxMDescription;
        }
        if (titleFlags != 0) {
            this.cachedTitle = androidxDatabindingViewdatabindingSafeUnboxMTitle;
        }
    }

    private ImageDescriptionBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] objs) {
        super(bindingComponent, root, 0, (TextView) objs[3], (TextView) objs[2]);
        // -1 marks every bit, and invalidateAll then narrows it to 8 for the first pass.
        this.dirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) objs[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        ImageView imageView2 = (ImageView) objs[1];
        this.imageView = imageView2;
        imageView2.setTag(null);
        this.titleView.setTag(null);
        this.descriptionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
