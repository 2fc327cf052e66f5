/*
 * Shows the text of a search autocomplete suggestion in a single TextView inside a
 * ConstraintLayout. setAutocomplete stores the model, sets bit 1 and requests a rebind.
 * executeBindings clears the bits under the lock, reads the text when bit 1 or the full-rebind bit
 * 2 is set, and passes it to setTextIfChanged together with the previously bound text. The model
 * is not observed, so changes inside it appear only after the setter is called again or everything
 * is invalidated.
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
import com.calderen.core.api.main.model.SearchAutocomplete;

public class SearchAutocompleteBinding extends SearchAutocompleteBinding2 {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        includes = null;
        viewsWithIds = null;
    }

    /**
     * Holds the last text handed to the adapter; it is null until the first pass, so the first
     * comparison is made against null.
     */
    private String previousText;
    /**
     * Starting at -1 keeps hasPendingBindings true from construction until the first pass clears
     * it.
     */
    private long dirtyFlags = -1;

    public SearchAutocompleteBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 68 is the only variable id; any other id is left unset and reported with false.
        if (68 == variableId) {
            setAutocomplete((SearchAutocomplete) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAutocomplete(@Nullable SearchAutocomplete setAutocomplete) {
        this.autocomplete = setAutocomplete;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing inside the lock means bits set by a concurrent setAutocomplete are kept for
            // the next pass instead of being dropped.
            this.dirtyFlags = 0;
        }

        String setAutocompleteText = null;
        SearchAutocomplete setAutocomplete = this.autocomplete;

        // A null suggestion yields null text, which is still passed to the adapter.
        if ((dirtyFlags & 3) != 0) {
            if (setAutocomplete != null) {
                // read autocomplete.text
                setAutocompleteText = setAutocomplete.getText();
            }
        }
        if ((dirtyFlags & 3) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.txtAutocomplete, this.previousText, setAutocompleteText);
        }
        if ((dirtyFlags & 3) != 0) {
            // Updated after the adapter call, so the next pass compares against the text that was
            // just bound.
            this.previousText = setAutocompleteText;
        }
    }

    private SearchAutocompleteBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0 // number of observed local fields
                , (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtAutocomplete.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
}
