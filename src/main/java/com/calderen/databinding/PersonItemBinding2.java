/*
 * Binds a SimplePerson to a list row: avatar, display name, and an "@username" text whose
 * visibility depends on the person's name, plus a row-wide click forwarded to the handler's
 * onUserClick. setPerson sets bit 0x1, setHandler sets 0x2 and invalidateAll sets 0x4. The person
 * is registered as observable field 0, so its whole-object notifications set 0x1 again. No view
 * reads the handler bit, because the handler is looked up only when the row is tapped.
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

/**
 * An item with a title and a subtitle.
 */
public class PersonItemBinding2 extends PersonBindingBase implements PositionClickListener.ItemClickCallback {
/**
 * -1 sets every bit, so a pass is pending before the constructor's invalidateAll.
 */
private long dirtyFlags = -1;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout rootLayout;

    /**
     * Built once in the constructor and attached to the root only on the invalidate pass.
     */
    private final View.OnClickListener callback;


    public PersonItemBinding2(DataBindingComponent bindingComponent, View root) {
        // 4 slots: root, avatar, name and username views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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
            // 4 is the bit shared by masks 0x5 and 0x4, so an invalidate rebinds the content and
            // re-attaches the click listener.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    private boolean onChangePerson(SimplePerson person, int fieldId) {
        // Field id 0 is the whole-object change; other property ids return false and mark nothing.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePerson((SimplePerson) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onItemClick(int position, View v) {
        // handler
        com.calderen.util.EventHandler handler = this.handler;
        // handler != null
        boolean hasHandler = false;
        // person
        SimplePerson person = this.person;



        // Read at tap time, so setHandler works without a rebind; with no handler the tap does
        // nothing.
        hasHandler = (handler) != (null);
        if (hasHandler) {
            handler.onUserClick(v, person);
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 37:
                setHandler((EventHandler) variable);
                return true;
            case 92:
                // The setter's type is SimplePerson; the cast fails for any other object passed
                // with id 92.
                setPerson((SimplePerson) variable);
                return true;
            default:
                return false;
        }
    }

    public void setHandler(EventHandler handler) {
        this.handler = handler;

        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setPerson(SimplePerson person) {
        // Moves the observer from the old person to the new one before storing it, so the old
        // object's changes stop marking this row.
        updateRegistration(0, person);
        this.person = person;

        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Cleared under the lock so setters running during this pass are kept for the next.
            this.dirtyFlags = 0;
        }

        SimplePerson person = this.person;

        Image image = null;

        String userName = null;

        String name = null;

        String nickName = null;

        String usernameText = null;

        boolean usernameVisible = false;

        if ((dirtyFlags & 0x5L) != 0) {

            if (person != null) {
                image = person.getImage();
                userName = person.getUsername();
                name = person.getDisplayName();
                // getName is used only to decide visibility; the shown name comes from
                // getDisplayName.
                nickName = person.getName();
            }


            // Example: username "sam" gives "@sam".
            usernameText = "@" + userName;

            // Example: a person whose getName returns null has the username view hidden even
            // though its text is still set.
            usernameVisible = (nickName) != (null);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ImageBindingAdapters.setAvatarImage(this.avatarView, image, this.avatarView.getResources().getDimension(R.dimen.profile_thumbnail_size));
            BindingAdaptersKt.setTextIfChanged(this.nameView, cachedName, name);
            BindingAdaptersKt.setTextIfChanged(this.usernameView, cachedUsername, usernameText);
            BindingAdaptersKt.setViewVisible(this.usernameView, usernameVisible);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Only bit 0x4 reaches this, so setHandler alone never re-attaches the listener and
            // does not need to.
            this.rootLayout.setOnClickListener(callback);
        }

        if ((dirtyFlags & 0x5L) != 0) {
            cachedName = name;
            // Recorded after the views so the next setTextIfChanged calls see what is shown.
            cachedUsername = usernameText;
        }
    }
    private String cachedName ;
    private String cachedUsername ;


    private PersonItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the observable field count for the person registration; slot 1 is the avatar, 2 the
        // name, 3 the username.
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.avatarView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        this.usernameView.setTag(null);
        setRootTag(root);
        // Created before invalidateAll because the first pass attaches it under bit 0x4.
        this.callback = new PositionClickListener(this, 1);
        invalidateAll();
    }

}
