/*
 * Binds an Ad's image, title and description into a layout whose four views all carry binding
 * tags. The image goes through ImageBindingAdapters.setRoundedImage with every corner rounded, and
 * the two strings go through setTextIfChanged along with the values shown last time. setAd sets
 * bit 1 and invalidateAll sets bit 2. A pass runs when either bit is present (mask 0x3), and it
 * snapshots and clears the flags under the lock first.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.core.api.main.model.Ad;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.util.graphics.RoundedCornersTransformation;

public class AdBinding extends AdBindingBase {
private long dirtyFlags = -1;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view touched here is found from its binding tag, so mapBindings needs no
     * id table.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout rootLayout;

    /**
     * Kept in this class rather than the base, whose constructor only receives the image and title
     * views.
     */
    private final TextView descriptionView;
    public AdBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: root, image, title and description.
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
            case 2:
                // Variable id 2 is the ad; every other id is rejected with false.
                setAd((Ad) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setAd(Ad ad) {
        this.ad = ad;

        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Cleared under the lock so a setAd call arriving mid-pass sets bit 1 again and is not
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        Ad ad = this.ad;

        Image image = null;

        String description = null;

        String title = null;

        // With a null ad, image, description and title all stay null and are still passed to the
        // adapters rather than skipped.
        if ((dirtyFlags & 0x3L) != 0) {

            if (ad != null) {
                image = ad.getImage();
                description = ad.getDescription();
                title = ad.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The image is re-applied on every matching pass; unlike the text it has no cached
            // previous value to compare against.
            ImageBindingAdapters.setRoundedImage(this.imageView, image, RoundedCornersTransformation.CornerType.ALL);
            BindingAdaptersKt.setTextIfChanged(this.descriptionView, cachedDescription, description);
            BindingAdaptersKt.setTextIfChanged(this.titleView, cachedTitle, title);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Recorded after the views are set so the next pass compares against what is on
            // screen.
            cachedDescription = description;
            cachedTitle = title;
        }
    }
    private String cachedDescription ;
    private String cachedTitle ;


    private AdBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.imageView.setTag(null);
        // Slot 0 is the root, 1 the image, 2 the title, 3 the description.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descriptionView = (TextView) bindings[3];
        this.descriptionView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Sets bit 2 so the first pass binds all three views.
        invalidateAll();
    }

}
