/*
 * Binds a map list row whose only data-driven view is the location text. The item's post location
 * is shown, and the text view is hidden when that location is null or empty. setItem and the
 * item's own change notification both set bit 0x1, and invalidateAll sets 0x2. executeBindings
 * recomputes text and visibility whenever either bit is present. oldPostLocation keeps the last
 * text applied so setTextIfChanged can compare against it.
 */
package com.calderen.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;
import com.calderen.core.api.main.model.Item;

public class MapItemBinding extends ItemMapBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The map view and open-map button are found by id at slots 2 and 3 and get no bindings
        // here. Only slot 1, the location text, is bound.
        sViewsWithIds.put(R.id.map_view, 2);
        sViewsWithIds.put(R.id.btn_open_map, 3);
    }

    private String oldPostLocation;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Bits: 0x1 item replaced or changed, 0x2 full invalidation. It holds -1 until the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public MapItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MapItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[3]
                , (com.google.android.gms.maps.MapView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.locationView.setTag(null);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((Item) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(Item Item, int fieldId) {
        // Only field id 0 marks the item dirty. Other field ids return false without scheduling a
        // pass.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemPostLocationNotEmpty = false;
        java.lang.String itemPostLocation = null;
        com.calderen.core.api.main.model.Item item = this.mItem;

        if ((dirtyFlags & 0x3L) != 0) {

            if (item != null) {
                // read item.postLocation
                itemPostLocation = item.getPostLocation();
            }


            // Example: a null or "" postLocation gives false, so setViewVisible hides the text.
            // Any non-empty value gives true and shows it.
            itemPostLocationNotEmpty = !TextUtils.isEmpty(itemPostLocation);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.locationView, oldPostLocation, itemPostLocation);
            BindingAdaptersKt.setViewVisible(this.locationView, itemPostLocationNotEmpty);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Updated only after the setter, so the next pass compares against the text just
            // applied.
            oldPostLocation = itemPostLocation;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (51 == variableId) {
            setItem((Item) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable Item Item) {
        // Registers the new item in observer slot 0 before storing it. Its later field-0
        // notifications then reach onChangeItem and set the same 0x1 bit as this setter.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
}
