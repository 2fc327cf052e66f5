/*
 * Binds an IntentActivity to a card made of two thumbnails and a text view. setActivity or
 * setVariable stores the value, marks a dirty bit and requests a rebind. Later, executeBindings
 * copies and clears the dirty bits under the object lock and pushes the activity's images and text
 * through BindingAdaptersKt. The constructor maps the layout's four views, clears their tags and
 * calls invalidateAll, so the first pass binds everything.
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
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.IntentActivity;

public class ActivityCardBinding extends ActivityItemBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = null;

    /**
     * Bit 1 marks a new activity and bit 2 a full invalidation; executeBindings acts when either
     * is set (mask 3).
     */
    private long dirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    public ActivityCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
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
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 61 is the same id that setActivity passes to notifyPropertyChanged, so the two paths
        // stay in step; any other id returns false.
        if (61 == variableId) {
            setActivity((IntentActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setActivity(IntentActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means bits that a setter on another thread adds
            // afterwards are kept for the next pass rather than lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        IntentActivity activity = this.activity;
        Image secondary = null;
        Image primary = null;

        long j1 = dirtyFlags & 3;
        if (j1 != 0) {

            // With a null activity both images stay null, so the two thumbnail adapters and the
            // text adapter all receive null.
            if (activity != null) {
                // read Activity.secondaryImage
                secondary = activity.getSecondaryImage();
                // read Activity.primaryImage
                primary = activity.getPrimaryImage();
            }
        }
        if (j1 != 0) {

            BindingAdaptersKt.setPostThumbnail(imgPrimary, primary);
            BindingAdaptersKt.setPostThumbnail(imgSecondary, secondary);
            BindingAdaptersKt.setIntentActivityText(txtActivity, activity);
        }
    }

    private ActivityCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[3], (TextView) bindings[2]);

        this.imgPrimary.setTag(null);

        this.imgSecondary.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtActivity.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
