/*
 * Displays a comment count as text: the count is the format argument to the txt_post_comments
 * string resource, and the result is set on the single text view. setCommentCount sets bit 1,
 * invalidateAll sets bit 2, and executeBindings formats and applies the text whenever either bit
 * is set. The flags are snapshotted and cleared under the lock, and the formatted string is cached
 * so the next pass can pass the previous value to setTextIfChanged.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;

public class CommentsBinding extends CountBindingBase {
private long dirtyFlags = -1;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final FrameLayout rootLayout;

    public CommentsBinding(DataBindingComponent bindingComponent, View root) {
        // 2 slots: the root FrameLayout and the comment text view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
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
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 18:
                // Id 18 is the count; the (int) cast unboxes the Integer the caller passes.
                setCommentCount((int) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;

        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        int commentCount = this.commentCount;

        String commentString = null;

        if ((dirtyFlags & 0x3L) != 0) {

            // Formatted through the view's resources on each matching pass; for a count of 3 the
            // resource is formatted with 3 as its argument.
            commentString = commentsView.getResources().getString(R.string.txt_post_comments, commentCount);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.commentsView, cachedText, commentString);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Stored after the view is updated so the next pass compares against the shown text.
            cachedText = commentString;
        }
    }
    private String cachedText ;


    private CommentsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.commentsView.setTag(null);
        setRootTag(root);
        // Sets bit 2 so the first pass formats the default count even before setCommentCount is
        // called.
        invalidateAll();
    }

}
