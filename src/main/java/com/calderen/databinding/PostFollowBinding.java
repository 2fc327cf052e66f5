/*
 * Binds a post's follow/unfollow control to an observable item. setItem starts observing the item
 * and marks it dirty, and changes the item reports for field 0 or 84 mark it dirty as well.
 * executeBindings then reads isSubscribed and chooses the label and the start icon. Subscribed
 * gives the unfollow text with the notifications-off icon; anything else, including a null item,
 * gives the follow text with the notifications-on icon. Both are set on txtTitle.
 */
package com.calderen.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;
import com.calderen.core.api.main.model.Item;

public class PostFollowBinding extends ItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_title, 2);
        // The views at indices 2 and 3 are found by id. The view cast into txtTitle at index 1 and
        // the root at 0 are tagged views.
        sViewsWithIds.put(R.id.btn_report_post, 3);
    }
    // last value passed to the follow text, so the text is only set when it changes
    private String lastText;
    // views
    private final ConstraintLayout rootLayout;

    public PostFollowBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PostFollowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: slot 0, which holds the item registered in setItem.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.txtTitle.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The bits are 0x1 for a replaced item or whole-item change, 0x2 for field 84 and 0x4
            // for a full rebind.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((Item) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(Item item, int fieldId) {
        // Field 0 is the whole-object change. Field 84 sets its own bit, but it re-runs the same
        // binding, because executeBindings tests all three bits together with 0x7.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        else if (fieldId == 84) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet;
        // 51 is the id that setItem announces. Every other id returns false.
        if (51 == variableId) {
            setItem((Item) variable);
            variableSet = true;
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(Item item) {
        // Registering before the field is stored points slot 0 at the new item, so that item's
        // changes reach onFieldChange.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Item item = this.item;
        boolean subscribed = false;
        Drawable drawable = null;
        // 0x7 covers an item change, field 84 and a full rebind. With none of them set, the text
        // stays null and no view is touched.
        long itemDirty = dirtyFlags & 0x7L;
        String text;
        if (itemDirty != 0L) {
            if (item != null) {
                // A null item leaves subscribed false, so a missing item shows the follow state.
                subscribed = item.isSubscribed();
            }
            if (itemDirty != 0L) {
                if (subscribed) {
                    dirtyFlags |= 0x10L | 0x40L;
                }
                else {
                    dirtyFlags |= 0x8L | 0x20L;
                }
            }
            // For example, subscribed true selects txt_unfollow_post and ic_state_notif_off, while
            // false selects txt_follow_post and ic_state_notif_on.
            text = txtTitle.getResources().getString(subscribed ? R.string.txt_unfollow_post : R.string.txt_follow_post);
            drawable = AppCompatResources.getDrawable(txtTitle.getContext(), subscribed ? R.drawable.ic_state_notif_off : R.drawable.ic_state_notif_on);
        }
        else {
            text = null;
        }
        long changed = dirtyFlags & 0x7L;
        if (changed != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.txtTitle, drawable);
            // The previous text is passed so txtTitle only changes when the label differs.
            // lastText is updated just after, for the next comparison.
            BindingAdaptersKt.setTextIfChanged(this.txtTitle, lastText, text);
        }
        if (changed != 0L) {
            lastText = text;
        }
    }
    // one bit per variable or observed value waiting to be bound
    private  long dirtyFlags = 0xffffffffffffffffL;
}
