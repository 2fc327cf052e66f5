/*
 * Binds a Person and an event handler to the block button of the chat info screen. setPerson
 * registers the person as observed local field 0, so a change to its blocked flag reaches
 * onFieldChange. onFieldChange sets the user bit, and the button text is rebuilt on the next
 * executeBindings. The last text set on the button is remembered and passed to setTextIfChanged.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;
import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;

/**
 * Binds the chat info screen: the block button reads "Block" or "Unblock" with the user's first
 * name, following the user's blocked flag. Dirty bits: 1 user, 2 handler, 4 full rebind.
 */
public class FragmentChatInfoBinding extends ReviewItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The block button maps to slot 1 of the bindings array.
        sViewsWithIds.put(R.id.btn_block_user, 1);
    }

    @NonNull
    private final View rootView;
    @Nullable
    private final TextView btnBlockUser;
    private String blockText;
    /**
     * Starts with every bit set until the constructor's invalidateAll sets it to 4.
     */
    private long dirtyFlags = -1;

    public FragmentChatInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at 0 and the block button at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentChatInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: the person, in slot 0.
        super(bindingComponent, root, 1, null, null, null, null, null, null, null, null, null, null, null, null, null);
        this.rootView = (View) bindings[0];
        // Annotated nullable, so executeBindings skips the button when the layout does not provide
        // it.
        this.btnBlockUser = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (com.calderen.core.BR.user == variableId) {
            setPerson((Person) variable);
        } else if (com.calderen.core.BR.handler == variableId) {
            setEventHandler((EventHandler) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setPerson(@Nullable Person person) {
        // Registering in slot 0 lets property changes of this person reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, person);
        this.person = person;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        requestRebind();
    }

    @Override
    public void setEventHandler(@Nullable EventHandler handler) {
        this.handler = handler;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A fieldId of 0 reports a change to the whole object. Returning true asks for a rebind.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == com.calderen.core.BR.blocked)) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        Person person = this.person;
        // 5 is bit 1 (user) plus bit 4 (full rebind).
        if ((flags & 5) != 0 && btnBlockUser != null) {
            String text = null;
            // A null person leaves the text null.
            if (person != null) {
                // A blocked person gets the unblock string and any other person the block string,
                // each formatted with the first name.
                text = btnBlockUser.getResources().getString(person.isBlocked()
                        ? R.string.action_unblock_user : R.string.action_block_user, person.getFirstName());
            }
            // The previous text is passed so setTextIfChanged can compare it with the new text.
            BindingAdaptersKt.setTextIfChanged(btnBlockUser, blockText, text);
            blockText = text;
        }
    }
}
