/*
 * Concrete options sheet: the third option shows the model's getSubtitle text, and a click on the
 * first option sends the model's creator to the handler's onCommunityCreatorMessage. Setting the
 * handler or the view model marks a dirty bit and requests a rebind, and executeBindings
 * re-observes the subtitle LiveData as local field 0 and writes its text. The click listener is a
 * PositionClickListener that calls back into onItemClick, which reads handler and viewModel when
 * the click happens rather than at bind time.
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
import androidx.lifecycle.LiveData;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.community.viewmodel.CommunityViewModel2;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;

public class CommunityReportBinding extends CommunityOptionsBinding  implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final View.OnClickListener callback;
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the report button is found by id, in slot 3; slots 0 to 2 are the root and the two
        // option views with bindings.
        sViewsWithIds.put(R.id.btn_report_community, 3);
    }
    private String mOldText;

    /**
     * Bits: 0x1 the subtitle LiveData, 0x2 handler, 0x4 viewModel, 0x8 full invalidate; -1 holds
     * until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public CommunityReportBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CommunityReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
        );
        this.firstOption.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thirdOption.setTag(null);
        setRootTag(root);
        // Built once here and attached to firstOption by executeBindings on a full invalidate.
        callback = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(androidx.lifecycle.LiveData<java.lang.String> viewModelText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onItemClick(int position, View v) {
        // localize variables for thread safety
        EventHandler handler = this.handler;
        CommunityViewModel2 viewModel = this.viewModel;

        // With no handler or no model the click does nothing; a null creator LiveData is skipped
        // as well, but a null creator value is still passed to the handler.
        if (handler != null && viewModel != null) {
            LiveData<SimplePerson> viewModelCreator = viewModel.getCreator();
            if (viewModelCreator != null) {
                handler.onCommunityCreatorMessage(v, viewModelCreator.getValue());
            }
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 37 selects the handler and 94 the view model; any other id returns false.
        if (37 == variableId) {
            setHandler((EventHandler) variable);
        }
        else if (94 == variableId) {
            setViewModel((CommunityViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable EventHandler handler) {
        // Bit 0x2 is in none of the executeBindings masks, because onItemClick reads the handler
        // when clicked, so a new handler needs no view update.
        this.handler = handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable CommunityViewModel2 viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTextGetValue = null;
        CommunityViewModel2 viewModel = this.viewModel;
        LiveData<java.lang.String> viewModelText = null;

        // 0xd is text 0x1, viewModel 0x4 and invalidate 0x8. A null model registers null, which
        // drops any earlier observer, and the third option receives null text.
        if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelText = viewModel.getSubtitle();
                }
            updateLiveDataRegistration(0, viewModelText);

                viewModelTextGetValue = viewModelText != null ? viewModelText.getValue() : null;
        }
        // Only a full invalidate attaches the listener, since the same callback object is used for
        // the binding's whole life.
        if ((dirtyFlags & 0x8L) != 0) {
                this.firstOption.setOnClickListener(this.callback);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.thirdOption, mOldText, viewModelTextGetValue);
        }
        // Saved after the write so the next setTextIfChanged call compares against this pass's
        // text.
        if ((dirtyFlags & 0xdL) != 0) {
            mOldText = viewModelTextGetValue;
        }
    }
}
