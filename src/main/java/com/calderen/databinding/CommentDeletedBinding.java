/*
 * Binds the deleted-comment row. setCommentText stores the text, sets bit 0x1 and requests a
 * rebind, and executeBindings passes the text to the body view through setCreatedTime.
 * invalidateAll uses bit 0x2, and either bit triggers the same update. No fields are observed, so
 * onFieldChange always reports no change.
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
import com.calderen.R;

public class CommentDeletedBinding extends CommentBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_placeholder, 2);
        // The placeholder image and the deleted label are found by id at indices 2 and 3. The root
        // at 0 and the body view at 1 are tagged views.
        sViewsWithIds.put(R.id.txt_comment_deleted, 3);
    }
    // views
    private final ConstraintLayout rootLayout;

    public CommentDeletedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CommentDeletedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: this binding registers nothing, so only setters and invalidateAll
        // schedule passes.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtBody.setTag(null);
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
            // Bit 0x2 marks a full rebind, and bit 0x1 marks a new comment text.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet;
        // 22 is the id that setCommentText announces. Every other id returns false.
        if (22 == variableId) {
            setCommentText((String) variable);
            variableSet = true;
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a text set during the pass
            // schedules a new pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String commentText = this.commentText;
        // 0x3 matches either a new text (0x1) or a full rebind (0x2). A null text is still passed
        // to setCreatedTime.
        if ((dirtyFlags & 0x3L) != 0L) {
            BindingAdaptersKt.setCreatedTime(this.txtBody, commentText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // one bit per variable waiting to be bound
    private  long dirtyFlags = 0xffffffffffffffffL;
}
