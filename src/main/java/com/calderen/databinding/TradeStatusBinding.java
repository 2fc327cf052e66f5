/*
 * Shows a trade entry from four plain variables: an amount, a status code, a title and a
 * description, held in the base-class fields amount, count, secondText and firstText. Each setter
 * stores its value, sets its own bit (0x1 amount, 0x2 status, 0x4 title, 0x8 description) and
 * requests a rebind; invalidateAll sets 0x10. executeBindings snapshots and clears the bits, then
 * updates only the views whose mask matches: amount text and visibility, status icon, title text
 * or description text.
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

public class TradeStatusBinding extends AmountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only img_post is found by ID, at slot 5; the root and the other four views come from
        // layout tags.
        sViewsWithIds.put(R.id.img_post, 5);
    }

    // text last bound to each view
    private String mDescriptionText;
    private String mTitleText;
    private String mBtzValueText;

    private long mDirtyFlags = -1L;

    public TradeStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TradeStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: the values are plain, so no change notifications arrive and
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (ImageView) bindings[5]
                , (ImageView) bindings[2]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
        );
        this.icon.setTag(null);
        this.rootLayout.setTag(null);
        this.aminView.setTag(null);
        this.mainView.setTag(null);
        this.hintView.setTag(null);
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
            // 0x10 is part of every mask below, so it alone refreshes every view.
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setBtzValue((BigInteger) variable);
        }
        else if (83 == variableId) {
            // The id-83 value is cast to Integer and unboxed for setStatus, so a null value throws
            // NullPointerException.
            setStatus((Integer) variable);
        }
        else if (23 == variableId) {
            setTitle((String) variable);
        }
        else if (87 == variableId) {
            setDescription((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTitle(@Nullable String title) {
        this.secondText = title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    public void setDescription(@Nullable String description) {
        this.firstText = description;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }

    public void setBtzValue(@Nullable BigInteger btzValue) {
        this.amount = btzValue;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Status 0 later hides the icon, and 1 selects the pending drawable.
     */
    public void setStatus(int status) {
        this.count = status;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock so setter calls made during the pass keep their
            // bits for the next one.
            mDirtyFlags = 0;
        }
        java.math.BigInteger btzValue = this.amount;
        int status = this.count;
        String title = this.secondText;
        String description = this.firstText;

        int statusCompare = 0;
        boolean visibilityBtzAmount = false;
        String stringValueOfBtzAmount = null;
        boolean visibilityIcon = false;
        boolean isTradePending = false;
        android.graphics.drawable.Drawable tradePendingDrawable = null;

        if ((dirtyFlags & 0x11L) != 0) {
            // The text shows the amount after divideToDisplay, while the visibility test below
            // uses the undivided value.
            BigInteger btzAmount = BtzUtils.divideToDisplay(btzValue);
            statusCompare = 0;
            if (btzValue != null) {
                statusCompare = btzValue.compareTo(BigInteger.ZERO);
            }
            // BigInteger.compareTo yields only -1, 0 or 1, so only a strictly positive amount is
            // shown; null, zero or negative hide it.
            visibilityBtzAmount = statusCompare == 1;
            stringValueOfBtzAmount = BtzUtils.formatNumber(btzAmount);
        }

        if ((dirtyFlags & 0x12L) != 0) {
            // Example: status 0 hides the icon, 1 shows the pending drawable, and 2 or any other
            // non-zero value shows the complete drawable.
            visibilityIcon = status != 0;
            isTradePending = status == 1;
            if ((dirtyFlags & 0x12L) != 0) {
                dirtyFlags |= isTradePending ? 0x40L : 0x20L;
            }
            Context context = icon.getContext();
            tradePendingDrawable = isTradePending ?
                    AppCompatResources.getDrawable(context, R.drawable.ic_state_trade_pending_white) :
                    AppCompatResources.getDrawable(context, R.drawable.ic_state_trade_complete_white);
        }

        if ((dirtyFlags & 0x12L) != 0) {
            BindingAdaptersKt.setDrawable(this.icon, tradePendingDrawable);
            BindingAdaptersKt.setViewVisible(this.icon, visibilityIcon);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // The previous text is passed from the cache, which is replaced only at the end of the
            // pass.
            BindingAdaptersKt.setTextIfChanged(this.aminView, this.mBtzValueText, stringValueOfBtzAmount);
            BindingAdaptersKt.setViewVisible(this.aminView, visibilityBtzAmount);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // The title goes to mainView and the description to hintView, each refreshed only by
            // its own setter or by invalidateAll.
            BindingAdaptersKt.setTextIfChanged(this.mainView, this.mTitleText, title);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.hintView, this.mDescriptionText, description);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.mBtzValueText = stringValueOfBtzAmount;
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.mTitleText = title;
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.mDescriptionText = description;
        }
    }
}
