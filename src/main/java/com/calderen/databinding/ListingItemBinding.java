/*
 * Binds an Item model to a list row: name, description, formatted amount, a status icon, and a
 * faded look for unlisted items. setItem and change notifications from the registered item only
 * set bits in mDirtyFlags and request a rebind. executeBindings snapshots and clears those bits
 * and recomputes each group only when its mask matches. Bit 0x1 covers the whole item, 0x2 and 0x4
 * come from item fields 5 and 83, and 0x8 comes from invalidateAll.
 */
package com.calderen.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;
import com.calderen.core.util.BtzUtils;

import java.math.BigInteger;

public class ListingItemBinding extends ItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // text last bound to each view
    private String mDescriptionText;
    private String mNameText;
    private String mBtzValueText;

    private long mDirtyFlags = -1L;

    public ListingItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No ID table is given, so all six views (the root plus five bound views) are found
        // through their layout tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListingItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (ImageView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
        );
        this.thumbnail.setTag(null);
        this.status.setTag(null);
        this.rootLayout.setTag(null);
        this.txtAmount.setTag(null);
        this.txtTitle.setTag(null);
        this.txtDescription.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone matches every mask used in executeBindings.
            mDirtyFlags = 8;
        }
        requestRebind();
    }
    /**
     * fieldId 0 (all properties) marks the whole item, 5 marks only the amount visibility and 83
     * only the status icon; other ids return false and trigger nothing.
     */
    private boolean onItemChanged(com.calderen.core.api.main.model.Item item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 51 maps to a variable; other ids return false, and a value that is not an Item
        // fails the cast.
        if (51 == variableId) {
            setItem((com.calderen.core.api.main.model.Item) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable com.calderen.core.api.main.model.Item item) {
        // Moves the slot-0 change listener to the new item, so notifications from a previously
        // bound item stop reaching this row.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((com.calderen.core.api.main.model.Item) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so changes made during the pass are kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.calderen.core.api.main.model.Item item = this.item;

        String name = null;
        boolean visibilityBtzAmount = false;
        String stringValueOfBtzAmount = null;
        String description = null;
        boolean visibilityStatus = false;
        boolean isTradePending = false;
        int statusCompare = 0;
        float alpha = 0;
        android.graphics.drawable.Drawable tradePendingDrawable = null;

        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0x9L) != 0) {
                boolean isListed = false;
                java.math.BigInteger btzValue = null;

                // A null item leaves name and description null and alpha at 0.5, and hides both
                // the amount and the status.
                if (item != null) {
                    isListed = item.isListed();
                    description = item.getDescription();
                    btzValue = item.getBtzValueForDisplay();
                    name = item.getName();
                }

                if ((dirtyFlags & 0x9L) != 0) {
                    dirtyFlags |= isListed ? 0x80L : 0x40L;
                }
                // Unlisted items are drawn at half opacity, listed ones at full.
                alpha = isListed ? 1.0f : 0.5f;
                // The shown text comes from getBtzValueForDisplay, while the visibility below
                // tests getBtzValue. A field-5 notice therefore updates only visibility, and the
                // text waits for bit 0x1 or 0x8.
                stringValueOfBtzAmount = BtzUtils.formatNumber(btzValue);
            }

            if ((dirtyFlags & 0xbL) != 0) {
                java.math.BigInteger btzInt = null;
                if (item != null) {
                    btzInt = item.getBtzValue();
                }
                statusCompare = 0;
                if (btzInt != null) {
                    // BigInteger.compareTo returns only -1, 0 or 1, so the amount shows only for a
                    // strictly positive value; zero, negative or null hide it.
                    statusCompare = btzInt.compareTo(BigInteger.ZERO);
                }
                visibilityBtzAmount = statusCompare == 1;
            }


            if ((dirtyFlags & 0xdL) != 0) {
                int iStatus = 0;
                visibilityStatus = false;
                if (item != null) {
                    iStatus = item.getStatus();
                }
                if ((dirtyFlags & 0xdL) != 0) {
                    // Status 0 hides the icon; status 1 picks the pending drawable and every other
                    // value the complete drawable. Example: status 2 shows the complete icon.
                    visibilityStatus = iStatus != 0;
                }

                isTradePending = iStatus == 1;
                if ((dirtyFlags & 0xdL) != 0) {
                    dirtyFlags |= isTradePending ? 0x20L : 0x10L;
                }
                Context context = this.status.getContext();
                tradePendingDrawable = isTradePending ?
                        AppCompatResources.getDrawable(context, R.drawable.ic_state_trade_pending_white) :
                        AppCompatResources.getDrawable(context, R.drawable.ic_state_trade_complete_white);
            }
        }

        if ((dirtyFlags & 0x9L) != 0) {

            // View.setAlpha exists only from API 11, so older builds keep full opacity.
            if (getBuildSdkInt() >= 11) {
                this.thumbnail.setAlpha(alpha);
                this.status.setAlpha(alpha);
                this.txtAmount.setAlpha(alpha);
                this.txtTitle.setAlpha(alpha);
                this.txtDescription.setAlpha(alpha);
            }
            // Texts are set only under the whole-item mask; the cached previous texts are passed
            // in and replaced at the end.
            BindingAdaptersKt.setTextIfChanged(this.txtAmount, this.mBtzValueText, stringValueOfBtzAmount);
            BindingAdaptersKt.setTextIfChanged(this.txtTitle, this.mNameText, name);
            BindingAdaptersKt.setTextIfChanged(this.txtDescription, this.mDescriptionText, description);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdaptersKt.setDrawable(this.status, tradePendingDrawable);
            BindingAdaptersKt.setViewVisible(this.status, visibilityStatus);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            BindingAdaptersKt.setViewVisible(this.txtAmount, visibilityBtzAmount);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.mBtzValueText = stringValueOfBtzAmount;
            this.mDescriptionText = description;
            this.mNameText = name;
        }
    }
}
