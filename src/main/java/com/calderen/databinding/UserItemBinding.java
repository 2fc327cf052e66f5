/*
 * Binds a user row. Six setters store the person, creation time, role, membership flag, handler
 * and state, each marking one dirty bit and requesting a rebind. executeBindings snapshots the
 * mask, derives the row alpha and the role indicator's visibility, and calls only the adapters
 * whose inputs changed. The person is observed in slot 0, and clicks on two views reach the
 * handler through onItemClick.
 */
package com.calderen.databinding;

import android.view.View;

/**
 * Implements the item click callback so the two PositionClickListener instances can report clicks
 * back with their source id.
 */
public class UserItemBinding extends SimplePersonBinding implements com.calderen.adapter2.PositionClickListener.ItemClickCallback {

    private static  final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;


    private static  final android.util.SparseIntArray viewIdMap;
    static {
        viewIdMap = new android.util.SparseIntArray();
        // The group and the message view are found by id into slots 6 and 7; the other views are
        // found through their tags.
        viewIdMap.put(com.calderen.R.id.user_view_group, 6);
        viewIdMap.put(com.calderen.R.id.txt_message, 7);
    }
// views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    // last username written to detailView
    private String username;
// View Listeners
    private final android.view.View.OnClickListener actionClickListener;
    /**
     * Both listeners are created once in the constructor, with source ids 1 and 2. They are
     * attached only when executeBindings runs with the full-invalidation bit, which the
     * constructor's invalidateAll sets.
     */
    private final android.view.View.OnClickListener avatarClickListener;
    /**
     * Bits: 0x1 person, 0x2 createdAt, 0x4 role, 0x8 member, 0x10 handler, 0x20 state, 0x40 full
     * invalidation; 0x80 to 0x400 are set only on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    // OnClickListener
    @Override
    public final void onItemClick(int sourceId, android.view.View view) {
        // Both ids behave alike. Fields are read at click time, so the latest person and handler
        // are used even before a rebind. A null handler drops the click, while a null person is
        // passed through.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.calderen.core.api.main.model.SimplePerson simplePerson = this.simplePerson;
                com.calderen.util.EventHandler eventHandler = this.eventHandler;

                if ((eventHandler) != (null)) {
                    eventHandler.onUserClick(view, simplePerson);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.calderen.core.api.main.model.SimplePerson simplePerson = this.simplePerson;
                com.calderen.util.EventHandler eventHandler = this.eventHandler;

                if ((eventHandler) != (null)) {
                    eventHandler.onUserClick(view, simplePerson);
                }
                break;
            }
        }
    }

    public UserItemBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Eight slots: the root in 0, tagged views in 1 to 5, and the id-mapped group and message
        // view in 6 and 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIdMap));
    }
    private UserItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.calderen.view.AutoStateImageView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            );
        this.avatarImage.setTag(null);
        this.root =  (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.nameView.setTag(null);
        this.timeView.setTag(null);
        this.locationView.setTag(null);
        this.detailView.setTag(null);
        setRootTag(root);
        // listeners
        avatarClickListener = new com.calderen.adapter2.PositionClickListener(this, 1);
        actionClickListener = new com.calderen.adapter2.PositionClickListener(this, 2);
        invalidateAll();
    }

    private boolean onChangeSimplePerson(com.calderen.core.api.main.model.SimplePerson SimplePerson, int fieldId) {
        // Only field id 0, a change of the whole object, marks the person dirty; a change reported
        // for a single property returns false and does not rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone suffices because every mask in executeBindings includes it, and it is
                // the only bit that attaches the click listeners.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeSimplePerson((com.calderen.core.api.main.model.SimplePerson) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // A value of the wrong type throws ClassCastException; for ids 63 and 82 a null value also
        // throws NullPointerException when unboxed into setMember or setState.
        if (78 == variableId) {
            setUser((com.calderen.core.api.main.model.SimplePerson) variable);
        }
        else if (86 == variableId) {
            setCreatedAt((org.threeten.bp.LocalDateTime) variable);
        }
        else if (58 == variableId) {
            setRole((java.lang.String) variable);
        }
        else if (63 == variableId) {
            setMember((boolean) variable);
        }
        else if (37 == variableId) {
            setHandler((com.calderen.util.EventHandler) variable);
        }
        else if (82 == variableId) {
            setState((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@androidx.annotation.Nullable com.calderen.util.EventHandler Handler) {
        this.eventHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public void setRole(@androidx.annotation.Nullable java.lang.String Role) {
        this.mRole = Role;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    public void setMember(boolean Member) {
        this.mMember = Member;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    public void setUser(@androidx.annotation.Nullable com.calderen.core.api.main.model.SimplePerson User) {
        // Moves the observation in slot 0 to the new person before storing it, so the previous
        // person's changes no longer mark this binding dirty.
        updateRegistration(0, User);
        this.simplePerson = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }
    public void setState(int State) {
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(82);
        super.requestRebind();
    }
    public void setCreatedAt(@androidx.annotation.Nullable org.threeten.bp.LocalDateTime CreatedAt) {
        this.mCreatedAt = CreatedAt;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.calderen.core.api.main.model.SimplePerson person = this.simplePerson;
        org.threeten.bp.LocalDateTime createdAt = this.mCreatedAt;
        java.lang.String role = this.mRole;
        boolean member = this.mMember;
        int state = this.mState;
        // person.image
        com.calderen.core.api.main.model.Image personImage = null;
        // person.username
        java.lang.String personUsername = null;
        // state == 1
        boolean personStateEq1 = false;
        // (state) == (2)
        boolean stateEq2 = false;
        // state == 1 ? 0.5f : 1
        float stateEq10Point5f1 = 0;
        // member ? true : !"member".equals(role)
        boolean memberOrRoleNotMember = false;

        // Mask 0x41 means the person changed or there was a full invalidation. A null person
        // leaves image and username null, and both are still passed to the adapters.
        if ((dirtyFlags & 0x41L) != 0) {
            if (person != null) {
                personImage = person.getImage();
                personUsername = person.getUsername();
            }
        }
        // Mask 0x4c covers role, member and full invalidation. It records which branch applies in
        // local bit 0x400 or 0x200, and 0x200 gates the role check below.
        if ((dirtyFlags & 0x4cL) != 0) {
            if (member) {
                    dirtyFlags |= 0x400L;
            } else {
                    dirtyFlags |= 0x200L;
            }
        }
        // Example: state 1 gives alpha 0.5 and a nameView flag of false; state 2 gives alpha 1 and
        // true; any other state gives alpha 1 and false.
        if ((dirtyFlags & 0x60L) != 0) {
            if (state == 1) {
                personStateEq1 = true;
            }
            stateEq2 = (state) == (2);
            if (personStateEq1) {
                    dirtyFlags |= 0x100L;
            } else {
                    dirtyFlags |= 0x80L;
            }
            if (personStateEq1) {
                    stateEq10Point5f1 = 0.5f;
            } else {
                    stateEq10Point5f1 = 1f;
            }
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            // Member rows always get true. Otherwise role "admin" gives true, role "member" gives
            // false, and a null role gives true because equals on the literal returns false for
            // null.
            memberOrRoleNotMember = member ? true : ((dirtyFlags & 0x200L) != 0 && !"member".equals(role));
        }
        if ((dirtyFlags & 0x40L) != 0) {
            this.avatarImage.setOnClickListener(this.avatarClickListener);
            this.detailView.setOnClickListener(this.actionClickListener);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // getDimension returns the size in pixels as a float, read from the avatar's own
            // resources each time the person changes.
            com.calderen.ImageBindingAdapters.setThumbnailWithSize(this.avatarImage, personImage, this.avatarImage.getResources().getDimension(com.calderen.R.dimen.profile_small_thumbnail_size));
            com.calderen.BindingAdaptersKt.setTextIfChanged(this.detailView, this.username, personUsername);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // setAlpha exists from API 11, so the call is guarded by the runtime SDK level.
            if(getBuildSdkInt() >= 11) {
                this.root.setAlpha(stateEq10Point5f1);
            }
            com.calderen.BindingAdaptersKt.setViewVisible(this.nameView, stateEq2);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            com.calderen.BindingAdaptersKt.setLocalDateTime(this.timeView, createdAt);
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            com.calderen.BindingAdaptersKt.setViewVisible(this.locationView, memberOrRoleNotMember);
            // Visibility and indicator share the 0x4c mask, so a role or member change updates
            // both together.
            com.calderen.BindingAdaptersKt.setRoleIndicator(this.locationView, member, role);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            this.username = personUsername;
        }
    }
}
