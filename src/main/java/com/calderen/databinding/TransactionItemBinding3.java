/*
 * Binds a transaction row, showing the transaction's formatted amount in the amount text view. No
 * fields are observed, so only setTransaction (bit 0x2) and invalidateAll (bit 0x4) schedule work.
 * executeBindings reads the amount when either bit is set and applies it through setTextIfChanged
 * against the last value applied. The message variable is accepted under its id, but setMessage
 * stores nothing.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;
import com.calderen.core.api.main.model.Message;

public class TransactionItemBinding3 extends TransactionItemBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The timestamp view is found by id at slot 2 and is not bound here.
        sViewsWithIds.put(R.id.txt_timestamp, 2);
    }

    private String oldMessageAmount;
    private long mDirtyFlags = -1L;

    public TransactionItemBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TransactionItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0 means there are no observer slots, which is why onFieldChange returns
        // false for every call.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.calderen.view.BtzTextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.containerLayout.setTag(null);
        this.messageAmount.setTag(null);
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
            // 0x4 alone suffices because the only mask in executeBindings, 0x6, includes it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.calderen.core.api.main.model.Transaction transaction = null;
        java.lang.String transactionFormattedAmount = null;
        com.calderen.core.api.main.model.Transaction currentTransaction = this.mTransaction;

        if ((dirtyFlags & 0x6L) != 0) {

            // A null transaction leaves the amount null, and setTextIfChanged receives that null.
            transaction = currentTransaction;


            if (transaction != null) {
                // read transaction.getFormattedAmount()
                transactionFormattedAmount = transaction.getFormattedAmount();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.messageAmount, oldMessageAmount, transactionFormattedAmount);
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // Updated only after the setter, so the next pass compares against the amount just
            // applied.
            oldMessageAmount = transactionFormattedAmount;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 59 reports the variable as set even though setMessage keeps nothing.
        if (59 == variableId) {
            setMessage((com.calderen.core.api.main.model.Message) variable);
        } else if (89 == variableId) {
            setTransaction((com.calderen.core.api.main.model.Transaction) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTransaction(@Nullable com.calderen.core.api.main.model.Transaction Transaction) {
        // The transaction is not registered for change notifications. Changes inside the same
        // object appear only after another setTransaction or invalidateAll.
        this.mTransaction = Transaction;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }

    // no binding in this layout depends on the message
    public void setMessage(@Nullable Message message) {}
}
