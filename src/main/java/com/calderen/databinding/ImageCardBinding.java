/*
 * Data binding for an image card that pushes an image, a title, a subtitle and a selected flag
 * into the card's views. Each setter stores its value, sets one dirty bit and requests a rebind.
 * executeBindings then runs only the view updates whose dirty-bit mask overlaps the collected
 * bits. The image loads with rounded top corners. The subtitle and selected flag go to titleView
 * together, while the title goes to subtitleView through a cached previous value.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.util.graphics.RoundedCornersTransformation;
import com.google.android.material.card.MaterialCardView;

public class ImageCardBinding extends ImageItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final MaterialCardView cardView;
    /**
     * Bits: 0x1 image, 0x2 subtitle, 0x4 title, 0x8 selected, 0x10 full rebind. The initial -1
     * marks everything until invalidateAll sets it to 16.
     */
    private long dirtyFlags = -1L;
    public ImageCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ImageCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed local fields, so onFieldChange never triggers a rebind. Slot 1 becomes
        // imageView, slot 3 becomes titleView and slot 2 becomes subtitleView.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.imageView.setTag(null);
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            dirtyFlags = 16L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
            boolean variableSet = true;
        if (38 == variableId) {
            setImage((com.calderen.core.api.main.model.Image) variable);
        }
        else if (57 == variableId) {
            setSubtitle((java.lang.String) variable);
        }
        else if (87 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (49 == variableId) {
            // The Boolean is unboxed into setSelected(boolean), so passing null throws
            // NullPointerException.
            setSelected((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    public void setSubtitle(java.lang.String subtitle) {
        this.subtitle = subtitle;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    public void setTitle(java.lang.String title) {
        this.title = title;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }

    public void setImage(com.calderen.core.api.main.model.Image image) {
        this.image = image;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass marks
            // bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Image image = this.image;
        java.lang.String subtitle = this.subtitle;
        java.lang.String title = this.title;
        boolean selected = this.selected;

        // Mask 0x11 is image or full rebind. For example, after only setTitle the flags are 0x4,
        // so this block and the next one skip and only the 0x14 blocks run.
        if ((dirtyFlags & 0x11L) != 0) {
            ImageBindingAdapters.loadImage(this.imageView, image, RoundedCornersTransformation.CornerType.TOP);
        }
        // Mask 0x1a covers subtitle, selected and full rebind, so changing either of the two
        // values refreshes titleView with both of them.
        if ((dirtyFlags & 0x1aL) != 0) {
            BindingAdaptersKt.setCommunityInfo(this.titleView, selected, subtitle);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Mask 0x14 is title or full rebind. The title goes to subtitleView, compared against
            // cachedSubtitle, which holds the title from the previous pass and is null on the
            // first.
            BindingAdaptersKt.setTextIfChanged(this.subtitleView, cachedSubtitle, title);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // remember the last bound value for the next comparison
            cachedSubtitle = title;
        }
    }
    private java.lang.String cachedSubtitle;
}
