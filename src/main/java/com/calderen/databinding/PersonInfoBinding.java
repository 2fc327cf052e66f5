/*
 * Binds a Person to a form, filling its image, display name and handle from the person's image,
 * displayName and username; the other form views are only located. setPerson registers the person
 * as observable local field 0 and sets dirty bit 0x1, and a change notification from it sets the
 * same bit. executeBindings copies and clears the flags, derives the texts and updates the three
 * views. The last texts shown are kept in displayName and handle for setTextIfChanged.
 */
package com.calderen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;

public class PersonInfoBinding extends PersonFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots 4 through 12 of the bindings array, so those views are found by
        // id. Slots 0 to 3 are the tagged views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txt_label, 4);
        sViewsWithIds.put(R.id.edt_btz_value, 5);
        sViewsWithIds.put(R.id.txt_btz, 6);
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.txt_label_to, 8);
        sViewsWithIds.put(R.id.divider_2, 9);
        sViewsWithIds.put(R.id.lyt_note_input, 10);
        sViewsWithIds.put(R.id.edt_note, 11);
        sViewsWithIds.put(R.id.btn_continue, 12);
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    // property displayName
    private  String displayName;
    // property handle
    private  String handle;

    public PersonInfoBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 13 covers slots 0 to 12 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private PersonInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the single observable slot that setPerson registers the
        // person in.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[12]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[9]
            , (android.widget.EditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.imageView.setTag(null);
        this.scrollView.setTag(null);
        this.displayNameText.setTag(null);
        this.usernameText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills all three bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit. executeBindings tests 0x3, so this forces a full
                // pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 92 is the same id setPerson passes to notifyPropertyChanged; any other id is rejected
        // with false.
        if (92 == variableId) {
            setPerson((com.calderen.core.api.main.model.Person) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPerson(@Nullable com.calderen.core.api.main.model.Person Person) {
        // Registering at slot 0 swaps any listener on the previous person for one on the new
        // person, so onFieldChange later hears about this object's changes.
        updateRegistration(0, Person);
        this.mPerson = Person;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onPersonChanged((com.calderen.core.api.main.model.Person) object, fieldId);
        }
        return false;
    }
    private boolean onPersonChanged(com.calderen.core.api.main.model.Person Person, int fieldId) {
        // Only field id 0 marks the binding dirty. Other field ids return false and trigger no
        // rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.calderen.core.api.main.model.SimplePerson person = mPerson;
        java.lang.String personUsername = null;
        com.calderen.core.api.main.model.Image image = null;
        java.lang.String personDisplayName;
        java.lang.String handleText;

        // Example: username "user1" gives the handle "@user1". A null username or null person
        // gives a null handle, and a null person also clears the image and display name.
        if ((dirtyFlags & 0x3L) != 0) {
                if (person != null) {
                    // read person.image
                    image = person.getImage();
                    // read person.username
                    personUsername = person.getUsername();
                    // read person.displayName
                    personDisplayName = person.getDisplayName();
                } else {
                    image = null;
                    personDisplayName = null;
                }

                // read ("@") + (person.username)
                handleText = personUsername != null ? "@" + personUsername : null;
        } else {
                handleText = null;
                personDisplayName = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // getDimension reads the profile thumbnail size from resources in pixels, as a float,
            // on each pass.
            com.calderen.ImageBindingAdapters.setImageWithSize(this.imageView, image, this.imageView.getResources().getDimension(R.dimen.profile_thumbnail_size));
            com.calderen.BindingAdaptersKt.setTextIfChanged(this.displayNameText, this.displayName, personDisplayName);
            com.calderen.BindingAdaptersKt.setTextIfChanged(this.usernameText, this.handle, handleText);
        }
        // Stored after the views are set, so the next pass gives setTextIfChanged the values
        // currently on screen.
        if ((dirtyFlags & 0x3L) != 0) {
            this.displayName = personDisplayName;
            this.handle = handleText;
        }
    }
}
