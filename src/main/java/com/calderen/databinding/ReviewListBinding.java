/*
 * Data binding for a review list screen that sets the toolbar title from a person's display name
 * and shows the content layout only at position 0. setPerson registers the person for change
 * notifications, and any reported change marks the person bit. setPosition marks the position bit.
 * executeBindings reads only the values whose bit, or the full-rebind bit, is set, then updates
 * the toolbar and the content layout's visibility.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;
import com.calderen.core.api.main.model.SimplePerson;

public class ReviewListBinding extends PersonListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the app bar, list, empty text and progress bar have ID entries. Slots 0 to 2 (root,
     * content layout and toolbar) are filled by mapBindings without one, and those three views
     * have their tags cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.lyt_app_bar, 3);
        sViewsWithIds.put(R.id.lst_review, 4);
        sViewsWithIds.put(R.id.txt_empty, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
    }
    private final CoordinatorLayout rootLayout;
    /**
     * Bits: 0x1 person, 0x2 position, 0x4 full rebind. The initial -1 keeps the binding pending
     * until invalidateAll sets it to 4.
     */
    private long dirtyFlags = -1L;
    public ReviewListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ReviewListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the person registered as field 0 in setPerson.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[4]
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.contentLayout.setTag(null);
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar.setTag(null);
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
            dirtyFlags = 4L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPersonChanged((com.calderen.core.api.main.model.Person) object, fieldId);
        }
        return false;
    }
    /**
     * A change reported with field id 0 on the registered person marks the person bit, so
     * displayName is read again on the next pass. Other ids are ignored.
     */
    private boolean onPersonChanged(com.calderen.core.api.main.model.Person Person, int fieldId) {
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (92 == variableId) {
            setPerson((com.calderen.core.api.main.model.Person) variable);
        }
        else if (75 == variableId) {
            // The Integer is unboxed into setPosition(int), so a null position throws
            // NullPointerException.
            setPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPosition(int position) {
        this.position = position;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    public void setPerson(com.calderen.core.api.main.model.Person person) {
        // Registers the new person as local field 0 so its change notifications reach
        // onFieldChange. Passing null drops the previous registration.
        updateRegistration(0, person);
        this.person = person;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SimplePerson person = this.person;
        java.lang.String personDisplayName = null;
        int position = this.position;
        boolean positionEq0 = false;

        // Mask 0x5 is person or full rebind. A null person leaves personDisplayName null, and that
        // null is then set as the toolbar title.
        if ((dirtyFlags & 0x5L) != 0) {
            if (person != null) {
                // read person.displayName
                personDisplayName = person.getDisplayName();
            }
        }
        // Mask 0x6 is position or full rebind. For example, setPosition(3) gives flags 0x2, so
        // positionEq0 is false and setViewVisible gets false, while the 0x5 toolbar block is
        // skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            // read position == 0
            positionEq0 = position == 0;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            BindingAdaptersKt.setViewVisible(this.contentLayout, positionEq0);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.toolbar.setTitle(personDisplayName);
        }
    }
}
