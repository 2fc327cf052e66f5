/*
 * Binds a single string to the label of an icon-and-text layout: setText stores the text, sets bit
 * 0x1 and requests a rebind, and executeBindings later clears the mask and passes the old and new
 * text to setTextIfChanged. The layout registers no observed fields, so onFieldChange never
 * reports a change.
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

public class IconTextBinding extends AbstractIconTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Puts the icon view in slot 2 of the three-entry array; slot 0 is the root and slot 1 the
        // label.
        sViewsWithIds.put(R.id.icon, 2);
    }

    private final ConstraintLayout layoutRoot;
    // bit 0: text, bit 1: invalidate all
    private long dirtyFlags = -1;
    private String oldText;

    public IconTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                IconTextBinding.sIncludes, IconTextBinding.sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any pass after this takes the 0x3 branch, since that mask covers both the text bit
            // and this full-invalidation bit.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 87 is the same id setText passes to notifyPropertyChanged; any other id is left unset
        // and reported as false.
        if (87 == variableId) {
            setText((String) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setText(String text) {
        this.text = text;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String text;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        text = this.text;
        if ((dirtyFlags & 0x3L) != 0)
            BindingAdaptersKt.setTextIfChanged(this.label, oldText, text);

        // oldText tracks the text last passed to setTextIfChanged, so the next pass compares
        // against it.
        if ((dirtyFlags & 0x3L) != 0) oldText = text;
    }

    private IconTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[1]);
        this.label.setTag(null);
        this.layoutRoot = ((ConstraintLayout) bindings[0]);
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
