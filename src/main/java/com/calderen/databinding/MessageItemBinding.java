/*
 * Binds a chat message row whose text one adapter builds from a Message and a Person. The person
 * is registered as an observable in slot 0, so both its change notifications and setPerson set bit
 * 0x1. The message is stored without registration, so only setMessage (bit 0x2) marks it dirty.
 * invalidateAll sets 0x4, and any of the three bits makes executeBindings re-run the adapter with
 * both current values.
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
import com.calderen.R;

public class MessageItemBinding extends MessagePersonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the timestamp view is found by ID (slot 2); the root and the message text come from
        // layout tags at slots 0 and 1.
        sViewsWithIds.put(R.id.txt_timestamp, 2);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView txtMessage;

    private long mDirtyFlags = -1L;

    public MessageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MessageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives only the timestamp view and one observable slot; the root and
        // message views are kept as fields of this class.
        super(bindingComponent, root, 1
                , (TextView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtMessage = (TextView) bindings[1];
        this.txtMessage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone is enough, since executeBindings tests for any of the three bits.
            mDirtyFlags = 4;
        }
        requestRebind();
    }
    /**
     * Only fieldId 0 (all properties) counts; notifications for single person properties return
     * false and cause no rebind.
     */
    private boolean onPersonChanged(com.calderen.core.api.main.model.Person person, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPersonChanged((com.calderen.core.api.main.model.Person) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 59 sets the message and 21 the person; other ids return false.
        if (59 == variableId) {
            setMessage((com.calderen.core.api.main.model.Message) variable);
        }
        else if (21 == variableId) {
            setPerson((com.calderen.core.api.main.model.Person) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPerson(@Nullable com.calderen.core.api.main.model.Person person) {
        updateRegistration(0, person);
        this.person = person;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    public void setMessage(@Nullable com.calderen.core.api.main.model.Message message) {
        // No updateRegistration here, so changes inside a Message already set are not observed;
        // only a new call to this setter re-binds it.
        this.message = message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.calderen.core.api.main.model.Message message = this.message;
        com.calderen.core.api.main.model.Person person = this.person;

        // The adapter gets both values on every pass, so a change to either re-renders the whole
        // text; a null message or person is passed through as is.
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdaptersKt.setSystemMessageText(this.txtMessage, message, person);
        }
    }
}
