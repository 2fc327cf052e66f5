/*
 * Data binding for a toolbar-and-container layout. The constructor maps the root, app bar,
 * toolbar, fragment container and progress view into the superclass fields. Two Person values can
 * be observed, and each reports changes by setting its own dirty bit. The person variables reach
 * bindPerson and unbindPerson, which do nothing here. executeBindings only clears the dirty bits,
 * so no view content is set from any variable.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;
import com.calderen.core.api.main.model.Person;

public class ContainerToolbarBinding extends ProfileLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to slots in the array filled by mapBindings. The constructor reads slot 0 as
     * the root and slots 1 to 4 as the app bar, toolbar, fragment container and progress view,
     * which is why mapBindings is asked for 5 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.lyt_app_bar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.fragment_container, 3);
        sViewsWithIds.put(R.id.progress_view, 4);
    }
    private final ConstraintLayout rootLayout;
    /**
     * Bit 0x1 marks the first observed person changed, 0x2 the second, and 0x4 a full rebind. The
     * initial -1 sets every bit, so the binding reports pending work until the constructor's
     * invalidateAll narrows it to 4.
     */
    private long dirtyFlags = -1L;
    public ContainerToolbarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ContainerToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields, matching the two cases in onFieldChange.
        // Each cast picks a view by the slot index registered in sViewsWithIds.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[3]
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Resets the root's tag now that mapBindings has located it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            // Assigns instead of ORing, so any earlier per-person bits are replaced by the single
            // full-rebind bit.
            dirtyFlags = 4L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 and 1 are the two observed Person fields. For either one, only field id 0
        // sets that field's dirty bit and returns true; any other id, or any other local field, is
        // ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onPrimaryPersonChanged((com.calderen.core.api.main.model.Person) object, fieldId);
            case 1 :
                return onSecondaryPersonChanged((com.calderen.core.api.main.model.Person) object, fieldId);
        }
        return false;
    }
    private boolean onPrimaryPersonChanged(com.calderen.core.api.main.model.Person Person, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSecondaryPersonChanged(com.calderen.core.api.main.model.Person Person, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 72 goes to unbindPerson and id 21 to bindPerson, both empty here, yet the
        // call still reports the variable as set. Any other id returns false.
        if (72 == variableId) {
            unbindPerson((com.calderen.core.api.main.model.Person) variable);
        }
        else if (21 == variableId) {
            bindPerson((com.calderen.core.api.main.model.Person) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is updated from the dirty bits; executing only clears them so
            // hasPendingBindings turns false.
            this.dirtyFlags = 0;
        }
    }

    // Not used by this layout.
    @Override
    public void bindPerson(Person person) {}

    // Not used by this layout.
    @Override
    public void unbindPerson(Person person) {}
}
