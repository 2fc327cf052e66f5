/*
 * Binds a tile with an image, a title view built from a flag plus a subtitle, and a caption.
 * Setters store into fields of ImageDescriptionBaseBinding, set a dirty bit and request a rebind.
 * executeBindings consumes the bits and updates only the views whose masks match; 0x10 from
 * invalidateAll forces all three. previousCaption keeps the last caption given to the caption
 * view, so the next pass can compare against it.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.core.api.main.model.Image;

public class ImageTileBinding extends ImageDescriptionBaseBinding {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout rootLayout;

    private final TextView titleView;

    private String previousCaption;
    public ImageTileBinding(final DataBindingComponent bindingComponent, final View root) {
        // mapBindings fills four slots; slot 0 is the root layout and slot 3 the title view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ImageTileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        imageView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        titleView = (TextView) bindings[3];
        titleView.setTag(null);
        captionView.setTag(null);
        setRootTag(root);
        // Overwrites the initial -1 with 0x10, so the first pass binds every view.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The fields are named differently from the setters: imageItem holds the image,
        // description the subtitle, title the caption and visible the flag.
        Image image = imageItem;
        String subtitle = description;
        String caption = title;
        boolean flagged = visible;
        if ((dirtyFlags & 0x11L) != 0) {
            BindingAdaptersKt.setThumbnailOrPlaceholder(imageView, image);
        }
        // 0x1a combines the subtitle bit 0x2, the flag bit 0x8 and 0x10, because setCommunityInfo
        // takes both values. For example, setFlagged(true) alone sets 0x8 and reruns only this
        // block.
        if ((dirtyFlags & 0x1aL) != 0) {
            BindingAdaptersKt.setCommunityInfo(titleView, flagged, subtitle);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            BindingAdaptersKt.setTextIfChanged(captionView, previousCaption, caption);
        }
        // The caption cache is updated after binding, so the next pass compares against what was
        // applied here.
        if ((dirtyFlags & 0x14L) != 0) {
            previousCaption = caption;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Bits: 0x1 image, 0x2 subtitle, 0x4 caption, 0x8 flag, 0x10 everything.
     */
    private long dirtyFlags = -1;

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any bit is set, including the full-rebind bit.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean validateSuccess = true;
        if (38 == variableId) {
            setImage((Image) variable);
        } else if (57 == variableId) {
            setSubtitle((String) variable);
        } else if (87 == variableId) {
            setCaption((String) variable);
        } else if (49 == variableId) {
            // The Boolean is unboxed for setFlagged, so a null variable with id 49 throws
            // NullPointerException.
            setFlagged((Boolean) variable);
        } else {
            // Unknown ids return false, so the caller can tell the variable does not belong to
            // this layout.
            validateSuccess = false;
        }
        return validateSuccess;
    }

    @Override
    protected boolean onFieldChange(int localfieldId, Object changedObject, int fieldChangeId) {
        // Nothing observable is registered, so field changes are never handled.
        return false;
    }

    public void setFlagged(boolean flagged) {
        this.visible = flagged;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    /**
     * Like the other setters, this stores the value, marks one bit under the lock, notifies with
     * its setVariable id and schedules a rebind.
     */
    public void setSubtitle(@Nullable String subtitle) {
        this.description = subtitle;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    public void setCaption(@Nullable String caption) {
        this.title = caption;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }


    public void setImage(@Nullable Image image) {
        this.imageItem = image;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }


}
