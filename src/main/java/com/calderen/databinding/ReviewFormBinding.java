/*
 * Binds the review form's title from a person: setPerson registers the person as observed field 0,
 * stores it, sets dirty bit 0x1 and requests a rebind; executeBindings then formats the display
 * name into a string resource and writes it to the inherited titleText. Changes reported by the
 * observed person come back through onFieldChange and set the same bit, so the title follows the
 * person's display name.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.SimplePerson;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ReviewFormBinding extends PersonProfileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // mapBindings fills a nine-entry array: these ids take slots 2 to 8, slot 0 is the
        // ConstraintLayout root and slot 1 the last TextView passed to the superclass.
        sViewsWithIds.put(R.id.rating_bar, 2);
        sViewsWithIds.put(R.id.txt_select_rating, 3);
        sViewsWithIds.put(R.id.lyt_review_input, 4);
        sViewsWithIds.put(R.id.edt_review, 5);
        sViewsWithIds.put(R.id.btn_submit_review, 6);
        sViewsWithIds.put(R.id.progress_bar, 7);
        sViewsWithIds.put(R.id.group_reviews, 8);
    }

    /**
     * Title last passed to setTextIfChanged, kept as the old value for the next pass.
     */
    private String cachedTitle;
    // bit 0: person, bit 1: invalidate all
    private long dirtyFlags = -1L;

    public ReviewFormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private boolean onChangePerson(Person person, int fieldId) {
        // Only fieldId 0 marks the person dirty; other field ids are reported as unhandled.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePerson((Person) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 92 matches the id setPerson notifies; a value of another type throws ClassCastException.
        if (92 == variableId) {
            setPerson((Person) variable);
        } else
            variableSet = false;
        return variableSet;
    }

    @Override
    public void setPerson(Person Person) {
        // Registering before storing moves observation from the previous person to the new one, or
        // stops observing when the argument is null.
        updateRegistration(0, Person);
        this.person = Person;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        SimplePerson Person = this.person;
        String title = null;

        // 0x3 covers both bits, so any person change and any full invalidation rebuild the title.
        // With no person, null is passed as the format argument, and the resource string is still
        // applied.
        if ((dirtyFlags & 0x3L) != 0) {
            if (Person != null)
                title = Person.getDisplayName();
            title = titleText.getResources().getString(R.string.txt_title_review_trade,
                    title);
        }

        if ((dirtyFlags & 0x3L) != 0)
            BindingAdaptersKt.setTextIfChanged(titleText, cachedTitle, title);

        // Saved after the set so setTextIfChanged compares against the previous title.
        if ((dirtyFlags & 0x3L) != 0)
            cachedTitle = title;
    }

    private ReviewFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (Button) bindings[6],
                (TextInputEditText) bindings[5],
                (Group) bindings[8],
                (TextInputLayout) bindings[4],
                (ConstraintLayout) bindings[0],
                (ContentLoadingProgressBar) bindings[7],
                (RatingBar) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[1]);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
