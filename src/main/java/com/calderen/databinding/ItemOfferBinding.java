/*
 * Binds an offer row to an Item: it shows the name and description, hides the name when it is
 * empty, draws the row at half opacity until the item is sent, and sends any click on the row to
 * the EventHandler's onItemContextClick. Setters and the item's change callback set bits in
 * mDirtyFlags under the lock and request a rebind, and executeBindings snapshots and clears them.
 * Bit 0x1 is the item, 0x2 the handler and 0x4 a full refresh.
 */
package com.calderen.databinding;

import android.text.TextUtils;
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
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Item;
import com.calderen.util.EventHandler;

public class ItemOfferBinding extends ItemSummaryBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Three views found by id go to slots 3, 4 and 5 of the six-slot array returned by
     * mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_timestamp, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.img_item_for_offer, 5);
    }

    @NonNull
    private final ConstraintLayout root;

    @Nullable
    private final View.OnClickListener clickListener;

    private String descriptionText;

    private String nameText;

    private long mDirtyFlags = -1L;

    public ItemOfferBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6
                , sIncludes, sViewsWithIds));
    }

    private ItemOfferBinding(final DataBindingComponent bindingComponent, final View root
            , final Object[] objectArrayParameter) {
        // The 1 is the single observable slot, which setItem uses for the item.
        super(bindingComponent, root, 1
                , (View) objectArrayParameter[4], (ImageView) objectArrayParameter[5]
                , (TextView) objectArrayParameter[2], (TextView) objectArrayParameter[3]
                , (TextView) objectArrayParameter[1]);

        this.root = (ConstraintLayout) objectArrayParameter[0];
        this.root.setTag(null);

        this.txtDescription.setTag(null);
        this.txtName.setTag(null);

        setRootTag(root);

        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    // Marks the bindings that depend on the item as dirty.
    private boolean onItemChanged(final Item item, final int fieldId) {
        // Only a whole-item change, field id 0, triggers a rebind; notifications for single
        // properties return false and leave the row as it is.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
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
            // 0x4 is the only bit that attaches the root click listener, and it is also in the 0x5
            // mask, so a full refresh rebinds the item views too.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object,
                                    final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemChanged((Item) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onItemClick(final int index, final View view) {

        final EventHandler eventHandler = this.mEventHandler;
        final Item item = mItem;
        if (eventHandler != null) {
            eventHandler.onItemContextClick(view, item);
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 37:
                setEventHandler((EventHandler) variable);
                break;
            case 51:
                setItem((Item) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEventHandler(@Nullable final EventHandler eventHandler) {
        mEventHandler = eventHandler;
        synchronized (this) {
            // No view depends on the handler, so bit 0x2 appears in no mask of executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable final Item item) {
        updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final Item item = mItem;

        float viewAlpha = 0.0F;
        final String description;
        final boolean isSent;
        final String name;
        final boolean sendingAvailability;

        // For a null item the name and description become null and isSent false, so the name view
        // is hidden and the row is drawn at 0.5 alpha.
        if ((dirtyFlags & 0x5L) != 0) {

            if (item != null) {
                name = item.getName();
                description = item.getDescription();
                isSent = item.isSent();
            } else {
                name = null;
                description = null;
                isSent = false;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (isSent) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // TextUtils.isEmpty treats null and the empty string alike, so either one hides
            // txtName.
            sendingAvailability = !TextUtils.isEmpty(name);
            if (isSent) {
                viewAlpha = 1.0F;
            } else {
                viewAlpha = 0.5F;
            }
        } else {
            name = null;
            description = null;
            isSent = false;
            sendingAvailability = false;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // View.setAlpha exists only from API level 11, so on older levels the row keeps full
            // opacity.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.root.setAlpha(viewAlpha);
            }

            BindingAdaptersKt.setTextIfChanged(this.txtDescription, this.descriptionText, description);

            BindingAdaptersKt.setTextIfChanged(this.txtName, this.nameText, name);
            BindingAdaptersKt.setViewVisible(this.txtName, sendingAvailability);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.root.setOnClickListener(clickListener);
        }
        // Cached texts are refreshed after the adapters ran, so the next pass compares against
        // what was actually bound.
        if ((dirtyFlags & 0x5L) != 0) {
            this.descriptionText = description;
            this.nameText = name;
        }
    }

}
