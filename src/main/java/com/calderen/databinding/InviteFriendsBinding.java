/*
 * Binds an invite-friends card whose only dynamic part is the click listener on the invite button.
 * That listener is a PositionClickListener that calls back onItemClick, which reads the current
 * event handler and calls onInviteFriends on it. The listener is attached once, during the full
 * pass that invalidateAll requests at construction. The image and the title are mapped by id only
 * and get no bindings.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.util.EventHandler;
import com.google.android.material.card.MaterialCardView;

public class InviteFriendsBinding extends ActionButtonBinding implements PositionClickListener.ItemClickCallback {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    @NonNull
    private final MaterialCardView cardView;

    @Nullable
    private final View.OnClickListener clickListener;

    @Override
    public final void onItemClick(int position, View v) {
        // localize variables for thread safety
        EventHandler eventHandler = this.eventHandler;
        if (eventHandler != null) {
            eventHandler.onInviteFriends(v);
        }
    }

    static {
        includes = null;
        // These views have ids but no expressions, so they take slots 2 and 3 of the four-slot
        // bindings array that is handed to the super constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.img_invite, 2);
        viewsWithIds.put(R.id.txt_title_invite_friends, 3);
    }

    /**
     * Bit 1 is set by setEventHandler and bit 2 by invalidateAll; only bit 2 is checked when
     * binding.
     */
    private long dirtyFlags = -1;

    public InviteFriendsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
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
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers no observable fields, so there is nothing to handle here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (37 == variableId) {
            setEventHandler((EventHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEventHandler(@Nullable EventHandler EventHandler) {
        this.eventHandler = EventHandler;
        synchronized (this) {
            // No binding depends on this bit. The click callback reads eventHandler when the click
            // happens, so replacing the handler needs no new listener.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only a full rebind attaches the listener, which stays the same object for the whole
        // lifetime of the binding.
        if ((dirtyFlags & 2) != 0) {
            this.btnInvite.setOnClickListener(this.clickListener);
        }
    }

    private InviteFriendsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0 // number of observed local fields
                , (Button) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
        );
        this.btnInvite.setTag(null);
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);

        setRootTag(root);
        // Must be created before invalidateAll schedules the pass that attaches it.
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }
}
