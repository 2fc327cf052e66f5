/*
 * Concrete binding for a person row that shows the avatar, display name and "@"-prefixed username,
 * and shows the username only when the person has a name. setPerson registers the person in
 * observable slot 0, so a change notification from it also sets dirty bit 0x1. executeBindings
 * then reads every person field once and updates all four views together.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;

public class PersonItemBindingImpl extends PersonItemBinding4 {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // views
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  // old value
  private String usernameString;
  private String displayNameString;
  // Dirty flag: 0x1 person, 0x2 invalidate all
  private  long dirtyFlags = -1;
  public PersonItemBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Four slots and no id table: 0 root, 1 avatar, 2 display name, 3 username.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private PersonItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 1 reserves the single observed slot used for person.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.avatarView.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.displayNameView.setTag(null);
    this.usernameView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // 92 is the id setPerson passes to notifyPropertyChanged. Other ids return false.
    if (92 == variableId) {
      setPerson((com.calderen.core.api.main.model.SimplePerson) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setPerson(com.calderen.core.api.main.model.SimplePerson Person) {
    // Moves the change listener from the previous person to this one before storing it, so changes
    // to an old person no longer mark this binding dirty.
    updateRegistration(0, Person);
    this.person = Person;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(92);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onPersonChanged((com.calderen.core.api.main.model.SimplePerson) object, fieldId);
    }
    return false;
  }
  private boolean onPersonChanged(com.calderen.core.api.main.model.SimplePerson Person, int fieldId) {
    switch (fieldId) {
      // Field id 0 is the whole-object change. Any other field id returns false and leaves the
      // flags untouched.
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
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared under the lock so a notification during this pass schedules
    // another one.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.calderen.core.api.main.model.SimplePerson person = this.person;
    java.lang.String personDisplayName = null;
    com.calderen.core.api.main.model.Image personImage = null;
    java.lang.String personUsername = null;
    java.lang.String usernameStringBuilderPersonGetUsername = null;
    java.lang.String personGetName = null;
    boolean personGetNameNotNull = false;

    if ((dirtyFlags & 0x3L) != 0) {



            if (person != null) {
                // read person.image
                personImage = person.getImage();
                // read person.username
                personUsername = person.getUsername();
                // read person.displayName
                personDisplayName = person.getDisplayName();
                // read person.getName()
                personGetName = person.getName();
            }


            // read StringBuilder().append("@").append(person.getUsername()).toString()
            usernameStringBuilderPersonGetUsername = new StringBuilder().append("@").append(personUsername).toString();


            // read person.getName() != null
            personGetNameNotNull = (personGetName) != (null);
    }

    if ((dirtyFlags & 0x3L) != 0) {
        // The avatar is loaded at the profile thumbnail size, which getDimension returns in
        // pixels.
        com.calderen.ImageBindingAdapters.setImageWithSize(this.avatarView, personImage, this.avatarView.getResources().getDimension(R.dimen.profile_thumbnail_size));
        com.calderen.BindingAdaptersKt.setTextIfChanged(this.displayNameView, displayNameString, personDisplayName);
        com.calderen.BindingAdaptersKt.setTextIfChanged(this.usernameView, usernameString, usernameStringBuilderPersonGetUsername);
        // The username view's visibility follows getName(), not the username itself.
        com.calderen.BindingAdaptersKt.setViewVisible(this.usernameView, personGetNameNotNull);
    }
        // These texts are passed as old values to setTextIfChanged on the next pass.
        if ((dirtyFlags & 0x3L) != 0) {
            displayNameString = personDisplayName;
            usernameString = usernameStringBuilderPersonGetUsername;
        }
  }
}
