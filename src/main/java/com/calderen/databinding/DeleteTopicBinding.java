/*
 * Binds a bottom sheet whose message text is one of two string resources,
 * action_delete_topic_media or action_delete_topic_message, chosen by a single boolean.
 * setRetryEnabled() stores the flag, sets dirty bit 1 and requests a rebind. executeBindings()
 * then resolves the string and hands it to deleteMessage together with the text from the previous
 * pass. The retry button is found by its view id and receives no data.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;

public class DeleteTopicBinding extends BottomSheetTopicMessageRetryBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    private final ConstraintLayout rootLayout;
    /**
     * Bit 1 is the flag and bit 2 is full rebind. Starting at -1 sets every bit, so the first pass
     * always binds the text.
     */
    private long dirtyFlags = -1L;

    /**
     * Holds the text given to deleteMessage on the previous pass. It is passed to
     * setTextIfChanged() as the old value.
     */
    private String labelText;

    static {
        // The retry button is placed into slot 2 of the bindings array by its view id rather than
        // by a binding tag.
        viewsWithIds.put(R.id.btn_retry_message, 2);
    }

    public DeleteTopicBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private DeleteTopicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
        this.deleteMessage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int id, Object object, int index) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 46 is the id setRetryEnabled() announces. The value is unboxed, so it must be a
        // non-null Boolean.
        if (46 == variableId) {
            this.setRetryEnabled((Boolean) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
            long flags;
            synchronized (this) {
                flags = this.dirtyFlags;
                this.dirtyFlags = 0L;
            }

            boolean isDM = this.retryEnabled;
            String retryHint = null;
            // Mask 3 covers the flag bit and the full-rebind bit. Bits 8 and 4 only record which
            // branch ran and are never read afterwards.
            if ((flags & 3L) != 0L) {
            if ((flags & 3L) != 0L) {
                if (isDM) {
                    flags |= 8L;
                } else {
                    flags |= 4L;
                }

            }
            // Example: true resolves action_delete_topic_media and false resolves
            // action_delete_topic_message, each read from deleteMessage's resources.
            retryHint = this.deleteMessage.getResources().getString(isDM ? R.string.action_delete_topic_media : R.string.action_delete_topic_message);
        }
        if ((flags & 3L) != 0L) {
            BindingAdaptersKt.setTextIfChanged(this.deleteMessage, this.labelText, retryHint);
        }
        // The cache is written after the view, so the next comparison uses the text the view
        // actually received.
        if ((flags & 3L) != 0L) {
            this.labelText = retryHint;
        }

    }
}
