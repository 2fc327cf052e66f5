/*
 * Binds an Abuse model's title into a ConstraintLayout row that holds one TextView. setAbuse
 * stores the model, sets a dirty bit and requests a rebind. executeBindings later takes and clears
 * the bits under the object lock, reads the title and hands it to setTextIfChanged together with
 * the last bound title. The invalidateAll call at the end of construction forces the first full
 * pass.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.core.api.main.model.Abuse;

public class AbuseBinding extends AbuseBinding2 {

    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    private String previousTitle;
    /**
     * Bit value 1 marks a new abuse and bit value 2 marks a full rebind. Starting at -1 keeps
     * hasPendingBindings true until the first executeBindings clears it.
     */
    private long dirtyFlags = -1;

    static {
        includes = null;
        viewsWithIds = null;
    }

    public AbuseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the root layout and index 1 is the title TextView; no view is
        // mapped by id alone.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers no observable fields, so no local field id is handled here and
        // false is returned.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is the only variable this layout declares; any other id returns false, so the
        // caller knows the value was not applied.
        if (1 == variableId) {
            setAbuse((Abuse) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAbuse(@Nullable Abuse abuse) {
        this.abuse = abuse;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing inside the lock means a setter that runs during binding sets
            // fresh bits and schedules another pass, so its change is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String abuseTitle = null;
        Abuse abuse = this.abuse;

        // Mask 3 covers both a new abuse and a full rebind; a null abuse leaves the title null,
        // and that null is still passed on.
        if ((dirtyFlags & 3) != 0) {
            if (abuse != null) {
                abuseTitle = abuse.getTitle();
            }
        }
        if ((dirtyFlags & 3) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.txtTitle, this.previousTitle, abuseTitle);
        }
        if ((dirtyFlags & 3) != 0) {
            // Stored after the adapter call, so the next pass compares against the title that was
            // just bound.
            this.previousTitle = abuseTitle;
        }
    }

    private AbuseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0 // number of observed local fields
                , (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtTitle.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
}
