/*
 * Binds an offer list item. An observed Item supplies the name and description text, and its sent
 * state sets the container's opacity and whether an offer label shows. Clicks on the container
 * pass the item to an event handler. Setters set bits in dirtyFlags (1 item, 2 handler, 4 full
 * rebind) and request a rebind. The item is also registered as observed local field 0, so its
 * whole-object notifications set bit 1 through onFieldChange.
 */
package com.calderen.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class OfferItemBinding extends ItemCardBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout containerLayout;
    @NonNull
    private final View.OnClickListener clickListener;
    private String cachedDescription;
    /**
     * Pending-change bits, read and written only under synchronized(this).
     */
    private long dirtyFlags;
    private String cachedName;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView offerLabel;

    public OfferItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 7 views; sViewsWithIds places the divider and img_item_for_offer ids
        // at indexes 5 and 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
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
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.img_item_for_offer, 6);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Only local field 0 is observed, which is the item registered by setItem; the super call
        // declares one observable field.
        if (localFieldId != 0) {
            return false;
        }
        return onItemChanged((Item) obj, fieldId);
    }

    private boolean onItemChanged(Item Item, int fieldId) {
        // Only fieldId 0 marks the item dirty; a notification for a single property returns false
        // and requests no rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    @Override // com.calderen.adapter2.PositionClickListener.ItemClickCallback
    public final void onItemClick(int index, View sourceView) {
        // Handler and item are read when the click happens, so the handler can receive a null
        // item; with no handler the click is dropped.
        EventHandler eventHandler = OfferItemBinding.this.mHandler;
        Item androidxDatabindingViewdatabindingSafeUnboxMItem = OfferItemBinding.this.mItem;
        boolean androidxDatabindingViewdatabindingSafeUnboxMHandler = eventHandler != null;
        if (androidxDatabindingViewdatabindingSafeUnboxMHandler) {
            eventHandler.onItemContextClick(sourceView, androidxDatabindingViewdatabindingSafeUnboxMItem);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Ids are 37 for the handler and 51 for the item; other ids return false.
        if (37 == variableId) {
            setHandler((EventHandler) object);
        } else if (51 != variableId) {
            return false;
        } else {
            setItem((Item) object);
        }
        return true;
    }

    public void setHandler(@Nullable EventHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setItem(@Nullable Item Item) {
        // updateRegistration(0, Item) swaps the observed object at local field 0 for this item
        // before the field is stored.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long androidxDatabindingViewdatabindingSafeUnboxDirtyFlags;
        synchronized (this) {
            androidxDatabindingViewdatabindingSafeUnboxDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Item Item = OfferItemBinding.this.mItem;
        float booleanToFloat = 0.0f;
        String itemName = null;
        boolean itemIsSent = false;
        boolean itemHasName = false;
        // Mask 5 covers an item change (bit 1) or a full rebind (bit 4); a handler change alone
        // (bit 2) updates no view.
        long itemFlags = androidxDatabindingViewdatabindingSafeUnboxDirtyFlags & 5;
        String itemDescription;
        boolean itemNotSent;
        if (itemFlags != 0) {
            // With a null item the name and description stay null and isSent stays false, so the
            // row is dimmed, the offer label shows and the name is hidden.
            if (Item != null) {
                itemName = Item.getName();
                itemDescription = Item.getDescription();
                itemIsSent = Item.isSent();
            } else {
                itemDescription = null;
            }
            if (itemFlags != 0) {
                androidxDatabindingViewdatabindingSafeUnboxDirtyFlags |= itemIsSent ? 16 : 8;
            }
            // Example: a sent item named "Desk" gives alpha 1.0, a hidden label and a visible
            // name. An unsent item with an empty name gives alpha 0.5, a visible label and a
            // hidden name.
            boolean itemNameEmpty = TextUtils.isEmpty(itemName);
            // Unsent items are dimmed and show the offer label
            booleanToFloat = itemIsSent ? 1.0f : 0.5f;
            itemNotSent = !itemIsSent;
            itemHasName = !itemNameEmpty;
        } else {
            itemDescription = null;
            itemNotSent = false;
        }
        long itemDirty = 5 & androidxDatabindingViewdatabindingSafeUnboxDirtyFlags;
        if (itemDirty != 0) {
            // setAlpha is applied only when the build SDK is 11 or higher.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.containerLayout.setAlpha(booleanToFloat);
            }
            BindingAdaptersKt.setViewVisible(this.offerLabel, itemNotSent);
            BindingAdaptersKt.setTextIfChanged(this.descriptionText, this.cachedDescription, itemDescription);
            BindingAdaptersKt.setTextIfChanged(this.nameText, this.cachedName, itemName);
            BindingAdaptersKt.setViewVisible(this.nameText, itemHasName);
        }
        // The click listener is attached only on a full rebind, at construction or after
        // invalidateAll.
        if ((androidxDatabindingViewdatabindingSafeUnboxDirtyFlags & 4) != 0) {
            this.containerLayout.setOnClickListener(this.clickListener);
        }
        // Caches are stored after the views, so the next setTextIfChanged calls compare against
        // this pass's values.
        if (itemDirty != 0) {
            this.cachedDescription = itemDescription;
            this.cachedName = itemName;
        }
    }

    private OfferItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] objs) {
        // Declares one observable field. objs[5] and objs[6] are the views placed by
        // sViewsWithIds, and the two text views come from indexes 3 and 2.
        super(bindingComponent, root, 1, (View) objs[5], (ImageView) objs[6], (TextView) objs[3], (TextView) objs[2]);
        this.dirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) objs[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objs[1];
        this.containerLayout = constraintLayout;
        constraintLayout.setTag(null);
        TextView textView = (TextView) objs[4];
        this.offerLabel = textView;
        textView.setTag(null);
        this.descriptionText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Built with this binding as its callback, and assigned before invalidateAll so the first
        // pass can attach it.
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }
}
