/*
 * Binds a follow card whose only dynamic behavior is the follow button's click. The constructor
 * builds one PositionClickListener that uses this binding as its callback. executeBindings
 * attaches that listener to the button during a full rebind. onItemClick forwards the click to
 * whatever EventHandler is set at that moment, so setting a handler marks a bit but needs no view
 * update.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.util.EventHandler;
import com.google.android.material.card.MaterialCardView;

public class InstagramFollowBinding extends ButtonEventBinding implements PositionClickListener.ItemClickCallback {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These two views are found by resource id rather than by binding tag; they go into slots
        // 2 and 3 of the four-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_instagram, 2);
        sViewsWithIds.put(R.id.txt_title_instagram, 3);
    }

    private final MaterialCardView card;

    private final View.OnClickListener followClickListener;

    public InstagramFollowBinding(final DataBindingComponent bindingComponent, final View root) {
        // Four slots: 0 card, 1 follow button, 2 image, 3 title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private InstagramFollowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
        );
        followButton.setTag(null);
        card = (MaterialCardView) bindings[0];
        card.setTag(null);
        setRootTag(root);

        // Built once with id 1, so every full rebind reattaches the same listener instance.
        followClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only bit 0x2 from invalidateAll attaches the listener. Bit 0x1 from setClickHandler does
        // not, because the handler is read at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            followButton.setOnClickListener(followClickListener);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Bits: 0x1 click handler, 0x2 everything.
     */
    private long dirtyFlags = -1;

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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean validateSuccess = true;
        // 37 is the click handler id; any other id returns false.
        if (37 == variableId) {
            setClickHandler((EventHandler) variable);
        } else {
            validateSuccess = false;
        }
        return validateSuccess;
    }

    @Override
    protected boolean onFieldChange(int localfieldId, Object changedObject, int fieldChangeId) {
        return false;
    }

    public void setClickHandler(@Nullable EventHandler clickHandler) {
        this.handler = clickHandler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int position, View v) {
        // The position argument is ignored. The null check means a click before any handler is
        // set, or after it is set to null, does nothing.
        EventHandler clickHandler = handler;

        boolean clickHandlerTargetTrue = clickHandler != null;
        if (clickHandlerTargetTrue) {
            clickHandler.onInstagramFollow(v);
        }
    }


}
