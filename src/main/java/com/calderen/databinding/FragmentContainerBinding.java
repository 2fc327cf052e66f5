/*
 * Shows or hides the container view and the action button according to the view model's canGoBack
 * LiveData. setViewModel marks bit 0x2. executeBindings then reads canGoBack, moves the LiveData
 * observation in slot 0 to it, and applies the unboxed value to both views. When that LiveData
 * changes, onFieldChange marks bit 0x1 so the next pass rereads it.
 */
package com.calderen.databinding;

import android.view.View;

public class FragmentContainerBinding extends ViewModelFragmentBinding  {

    private static  final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;


    private static  final android.util.SparseIntArray viewIdMap;
    static {
        viewIdMap = new android.util.SparseIntArray();
        // The frame container is found by its id into slot 3; the other views are found through
        // their tags.
        viewIdMap.put(com.calderen.R.id.fragment_container, 3);
    }
// views
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout rootLayout;
    /**
     * Bits: 0x1 canGoBack changed, 0x2 view model set, 0x4 full invalidation.
     */
    private long mDirtyFlags = -1L;
    public FragmentContainerBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
    }
    private FragmentContainerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for canGoBack; slots 1, 2 and 3 become container, actionButton
        // and frameContainer.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            );
        this.container.setTag(null);
        this.actionButton.setTag(null);
        this.rootLayout =  (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Field id 0 means the whole value changed; it sets bit 0x1, and returning true makes the base
     * class schedule a rebind.
     */
    private boolean onChangeViewModelCanGoBack(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelCanGoBack, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other slot id is ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModelCanGoBack((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (94 == variableId) {
            setViewModel((com.calderen.community.viewmodel.CommunityViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable com.calderen.community.viewmodel.CommunityViewModel2 ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The LiveData is not registered here; that happens in executeBindings when the new
            // view model is read.
            mDirtyFlags |= 0x2L;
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
        // localize variables for thread safety
        // viewModel
        com.calderen.community.viewmodel.CommunityViewModel2 viewModel = this.mViewModel;
        // viewModel != null ? viewModel.getCanGoBack() : null
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelGetCanGoBackViewModelNull = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxviewModelGetCanGoBackViewModelNullGetValue = false;

        if ((dirtyFlags & 0x7L) != 0) {
            // Any of the three bits rereads canGoBack. updateLiveDataRegistration swaps the
            // observed LiveData in slot 0, dropping the old one, and a null view model leaves
            // nothing observed.
            viewModelGetCanGoBackViewModelNull = (viewModel) != (null) ? viewModel.getCanGoBack() : null;
            updateLiveDataRegistration(0, viewModelGetCanGoBackViewModelNull);
            // safeUnbox turns a null view model, a null LiveData or an unset value into false.
            // Example: canGoBack holding true passes true to both adapter calls, while a null view
            // model passes false.
            androidxDatabindingViewDataBindingSafeUnboxviewModelGetCanGoBackViewModelNullGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelGetCanGoBackViewModelNull != null ? viewModelGetCanGoBackViewModelNull.getValue() : null);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            com.calderen.BindingAdaptersKt.setViewVisible(this.container, androidxDatabindingViewDataBindingSafeUnboxviewModelGetCanGoBackViewModelNullGetValue);
            com.calderen.BindingAdaptersKt.setViewVisible(this.actionButton, androidxDatabindingViewDataBindingSafeUnboxviewModelGetCanGoBackViewModelNullGetValue);
        }
    }
}
