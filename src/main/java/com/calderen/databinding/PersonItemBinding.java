/*
 * Binds a SimplePerson to a list row with an avatar, a display name and an @-prefixed username,
 * and forwards taps on the row to an EventHandler. The person is registered as an observable in
 * local slot 0, so both setPerson and a change notice from the person with field id 0 raise the
 * same dirty bit. executeBindings then copies and clears the bits and refreshes the views. The
 * handler is never pushed into a view: onItemClick reads it at tap time, so changing it only needs
 * the stored field.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;

public class PersonItemBinding extends PersonItemBaseBinding implements PositionClickListener.ItemClickCallback {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = null;

    /**
     * Bit 1 marks a person change, bit 2 a new handler and bit 4 a full invalidation; only mask 5
     * (person or full) and mask 4 (full) drive view updates.
     */
    private long dirtyFlags = -1L;

    private final ConstraintLayout rootLayout;

    private final View.OnClickListener rootClickListener;

    /**
     * Last display-name and username texts bound, passed to setTextIfChanged on the next pass
     * alongside the new values.
     */
    private String displayNameText;

    private String usernameText;

    public PersonItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }

    private boolean onPersonChanged(SimplePerson Person, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the data-binding code for a change to all properties and is the only
            // change this row reacts to; other ids return false.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;
            }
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
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onPersonChanged((SimplePerson) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public final void onItemClick(int position, View view) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        EventHandler handler = this.handler;

        // Person
        SimplePerson person = this.person;

        // With no handler the tap is ignored; the position argument is not read.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {

            handler.onUserClick(view, person);
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (37 == variableId) {
            setHandler((EventHandler) variable);
        } else if (92 == variableId) {
            setPerson((SimplePerson) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setHandler(EventHandler Handler) {
        this.handler = Handler;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setPerson(SimplePerson Person) {
        // updateRegistration moves the observer from the previous person to the new one in slot 0,
        // so later property changes on it reach onFieldChange.
        updateRegistration(0, Person);
        this.person = Person;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SimplePerson person = this.person;
        String username = null;
        String displayText = null;
        boolean displayNameKotlinNotNull = false;
        Image image = null;
        String displayName = null;
        String usernameCopy = null;

        long j6 = dirtyFlags & 5;
        if (j6 != 0) {

            // With a null person every read value stays null; the username text then becomes
            // "@null", and txtUsername is hidden because the name is null.
            if (person != null) {
                // read Person.image
                image = person.getImage();
                // read Person.username
                username = person.getUsername();
                // read Person.displayName
                displayText = person.getDisplayName();
                // read Person.name
                displayName = person.getName();
            }
            // read "@" + username
            usernameCopy = ("@") + (username);
            // read Person.name != null
            displayNameKotlinNotNull = (displayName) != (null);
        }
        if (j6 != 0) {

            float profileThumbnailSize = imgAvatar.getResources().getDimension(R.dimen.profile_thumbnail_size);
            ImageBindingAdapters.setProfileImage(imgAvatar, image, profileThumbnailSize);
            BindingAdaptersKt.setTextIfChanged(txtDisplayName, this.displayNameText, displayText);
            BindingAdaptersKt.setTextIfChanged(txtUsername, this.usernameText, usernameCopy);
            // Visibility follows getName, while the shown name comes from getDisplayName; for
            // example, username "sam" shows "@sam" whenever getName is non-null.
            BindingAdaptersKt.setViewVisible(txtUsername, displayNameKotlinNotNull);
        }
        // Bit 4 is only set by invalidateAll, which the constructor calls, so the row listener is
        // attached on the first pass.
        if ((dirtyFlags & 4) != 0) {

            this.rootLayout.setOnClickListener(this.rootClickListener);
        }
        if (j6 != 0) {
            this.displayNameText = displayText;
            this.usernameText = usernameCopy;
        }
    }

    private PersonItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);

        this.imgAvatar.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtDisplayName.setTag(null);
        this.txtUsername.setTag(null);

        setRootTag(root);
        // Created after the views are mapped and before invalidateAll, so the first
        // executeBindings finds the listener non-null.
        this.rootClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }
}
