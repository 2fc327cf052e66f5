/*
 * Binds a city name to the empty-state title of a list screen and chooses between a message that
 * includes the city and one without it. setCity stores the value and requests a rebind.
 * executeBindings then reads the city, picks the string resource and sends the result through
 * setTextIfChanged together with the last text it bound. The constructor maps five views, three of
 * them only by id, and invalidates so the first pass fills the title.
 */
package com.calderen.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;

public class EmptyHomeBinding extends ListBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Views with no binding expression are found by id and given the fixed slots 2 to 4 in the
     * bindings array.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.img_empty, 2);
        viewsWithIds.put(R.id.txt_empty_body, 3);
        viewsWithIds.put(R.id.scroll_view, 4);
    }

    /**
     * Bit 1 marks a new city and bit 2 a full invalidation; executeBindings sets bits 4 and 8 only
     * on its local copy, to record which message branch was taken.
     */
    private long dirtyFlags = -1L;

    private String lastText;

    public EmptyHomeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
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
        if (10 == variableId) {
            setCity((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCity(String City) {
        this.city = City;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String city = this.city;
        String txtEmptyHome = null;

        long j0 = dirtyFlags & 3;
        boolean isCityEmpty = false;
        if (j0 != 0) {

            // TextUtils.isEmpty treats null and "" alike, so both lead to the no-city message.
            isCityEmpty = TextUtils.isEmpty(city);
            if (j0 != 0) {
                if (isCityEmpty) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
        }

        String cityText = null;
        // The formatted string is built only on the non-empty branch; for example, city "Oslo"
        // sets bit 4, and txt_empty_home is formatted with "Oslo".
        if ((dirtyFlags & 4L) != 0) {
            cityText = txtEmptyTitle.getResources().getString(R.string.txt_empty_home, city);
        }

        long j1 = dirtyFlags & 3;
        if (j1 != 0) {
            if (isCityEmpty) {
                txtEmptyHome = txtEmptyTitle.getResources().getString(R.string.txt_empty_home_no_city);
            } else {
                txtEmptyHome = cityText;
            }
        }

        if (j1 != 0) {
            BindingAdaptersKt.setTextIfChanged(txtEmptyTitle, this.lastText, txtEmptyHome);
        }
        // Stored after the adapter call, so the next pass compares against the text that was just
        // bound.
        if (j1 != 0) {
            this.lastText = txtEmptyHome;
        }
    }

    private EmptyHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (ImageView) bindings[2], (RecyclerView) bindings[4], (TextView) bindings[1], (TextView) bindings[3]);

        this.emptyLayout.setTag(null);

        this.txtEmptyTitle.setTag(null);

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
