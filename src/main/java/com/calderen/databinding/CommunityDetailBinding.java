/*
 * Binds a community detail screen to a CommunityViewModel2 held in viewState, where five LiveData
 * values from it drive the follow button, the avatar image and two text views. setViewState or a
 * LiveData change sets a bit in mDirtyFlags and asks for a rebind, and executeBindings later takes
 * and clears those bits and refreshes only the views whose bits are set. Each pass re-registers
 * the LiveData objects it reads under local field ids 0 to 4, which onFieldChange maps back to
 * dirty bits. The remembered old texts let setTextIfChanged compare each new string against the
 * last one written.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.community.viewmodel.CommunityViewModel2;
import com.calderen.core.api.main.model.Image;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Extends ProfileTabsBinding, whose constructor receives the view fields and which holds
 * viewState; this class adds the coordinator root and the binding logic.
 */
public class CommunityDetailBinding extends ProfileTabsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final CoordinatorLayout coordinator;

    static {
        sIncludes = null;
        // Maps each view found only by id to its slot in the bindings array; slots 0 to 4 hold the
        // coordinator root and the views with bound expressions, out of the 11 slots the public
        // constructor asks for.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lyt_app_bar, 5);
        sViewsWithIds.put(R.id.collapsing_toolbar, 6);
        sViewsWithIds.put(R.id.view_overlay, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.lyt_community_tabs, 9);
        sViewsWithIds.put(R.id.community_info_viewpager, 10);
    }
    /**
     * Last text written to the follow button, handed to setTextIfChanged so the adapter can
     * compare the new text with what it set last time.
     */
    private String mOldButtonText;
    /**
     * Same role as mOldButtonText, for the text written to subtitleText.
     */
    private String mOldSubtitle;

    /**
     * Bits: 0x1 private, 0x2 joined, 0x4 image, 0x8 member count, 0x10 name, 0x20 viewState, 0x40
     * full invalidate.
     */
    private long mDirtyFlags = -1L;

    public CommunityDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Casts the mapped slots in the superclass constructor's parameter order, clears the tags on
     * the bound views, and ends with a full invalidate so the first pass binds everything.
     */
    private CommunityDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (Button) bindings[4]
            , (CollapsingToolbarLayout) bindings[6]
            , (androidx.viewpager.widget.ViewPager) bindings[10]
            , (ImageView) bindings[1]
            , (AppBarLayout) bindings[5]
            , (TabLayout) bindings[9]
            , (Toolbar) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (View) bindings[7]
        );
        this.followButton.setTag(null);
        this.avatarView.setTag(null);
        // Slot 0 is the layout root.
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.nameText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every group mask in executeBindings (0x69, 0x62, 0x64, 0x70), so
                // this one bit makes the next pass recompute and rewrite every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-invalidate bit, means executeBindings still has work
            // to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are the slots used with updateLiveDataRegistration in executeBindings: 0
        // the private flag, 1 joined, 2 image, 3 the getSubtitle value, 4 the getName value. A
        // true result has ViewDataBinding schedule a rebind, and unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelJoined((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelImage((androidx.lifecycle.LiveData<com.calderen.core.api.main.model.Image>) object, fieldId);
            case 3 :
                return onChangeViewModelName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelSubtitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading, int fieldId) {
        // Field id 0 is the value change a LiveData observer reports; any other id leaves the
        // flags alone. The four handlers below follow the same pattern with their own bit.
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
    private boolean onChangeViewModelJoined(androidx.lifecycle.LiveData<java.lang.Boolean> viewModelJoined, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelImage(androidx.lifecycle.LiveData<com.calderen.core.api.main.model.Image> viewModelImage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.lifecycle.LiveData<java.lang.String> viewModelName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(androidx.lifecycle.LiveData<java.lang.String> viewModelSubtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 94 is the only variable id this layout takes; any other id returns false so the caller
        // knows the value was not consumed.
        if (94 == variableId) {
            setViewState((CommunityViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewState(@Nullable CommunityViewModel2 ViewState) {
        // The model is stored before 0x20 is set, so the pass triggered by requestRebind reads the
        // new viewState.
        this.viewState = ViewState;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a change that arrives while
            // binding runs sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CommunityViewModel2 viewState = this.viewState;
        java.lang.String viewModelNameGetValue = null;
        boolean viewModelLoadingUnboxed = false;
        java.lang.String followButtonText = null;
        Image viewModelImageGetValue = null;
        java.lang.String viewModelSubtitleGetValue = null;
        int followButtonBackgroundColor = 0;
        int followButtonTextColor = 0;

        // Each group below follows the same steps: fetch the LiveData from viewState, re-register
        // it under its field id so later changes reach onFieldChange, then read its current value.
        // With a null viewState every registration receives null and every value stays null or
        // false.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x69 is private 0x1, member count 0x8, viewState 0x20 and invalidate 0x40. They are
            // read together because setCommunityInfo takes both: slot 0 holds the private flag and
            // slot 3 the member count (the subtitle) for txtSubtitle; slot 4 holds the name for
            // txtTitle.
            if ((dirtyFlags & 0x69L) != 0) {
                LiveData<Boolean> viewModelLoading = null;
                LiveData<String> viewModelName = null;
                if (viewState != null) {
                    viewModelLoading = viewState.isPrivate();
                    viewModelName = viewState.getSubtitle();
                }
                // Registering a new LiveData in a slot replaces whatever was observed there, so
                // swapping viewState stops updates from the old model.
                updateLiveDataRegistration(0, viewModelLoading);
                updateLiveDataRegistration(3, viewModelName);

                java.lang.Boolean viewModelLoadingGetValue = viewModelLoading != null ? viewModelLoading.getValue() : null;
                viewModelNameGetValue = viewModelName != null ? viewModelName.getValue() : null;

                // safeUnbox turns a null Boolean into false, so an unset private flag reads as a
                // public community.
                viewModelLoadingUnboxed = ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
            }
            // 0x62 is joined 0x2 together with viewState 0x20 and invalidate 0x40.
            if ((dirtyFlags & 0x62L) != 0) {
                LiveData<Boolean> viewModelJoined = null;
                if (viewState != null) {
                    viewModelJoined = viewState.getJoined();
                }
                updateLiveDataRegistration(1, viewModelJoined);

                // A null LiveData or a null value unboxes to false, so the button shows the join
                // state.
                boolean viewModelJoinedGetValue = ViewDataBinding.safeUnbox(viewModelJoined != null ? viewModelJoined.getValue() : null);
                if((dirtyFlags & 0x62L) != 0) {
                    if(viewModelJoinedGetValue) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }

                // Example: joined true gives a grey_dark tint, white text and the leave string;
                // false gives off_white, text_primary_dark and the join string.
                followButtonBackgroundColor = ViewDataBinding.getColorFromResource(followButton, viewModelJoinedGetValue ? R.color.grey_dark : R.color.off_white);
                followButtonTextColor = ViewDataBinding.getColorFromResource(followButton, viewModelJoinedGetValue ? android.R.color.white : R.color.text_primary_dark);
                followButtonText = ((viewModelJoinedGetValue) ? (followButton.getResources().getString(R.string.btn_txt_leave_community)) : (followButton.getResources().getString(R.string.btn_txt_join_community)));
            }
            // 0x64 is image 0x4 together with viewState and invalidate; a null image is passed on
            // to loadImage as null.
            if ((dirtyFlags & 0x64L) != 0) {
                LiveData<Image> viewModelImage = null;
                if (viewState != null) {
                    viewModelImage = viewState.getImage();
                }
                updateLiveDataRegistration(2, viewModelImage);

                viewModelImageGetValue = viewModelImage != null ? viewModelImage.getValue() : null;
            }
            // 0x70 is the getName value (bit 0x10, local field 4) together with viewState and
            // invalidate; the result is written to subtitleText.
            if ((dirtyFlags & 0x70L) != 0) {
                LiveData<String> viewModelSubtitle = null;
                if (viewState != null) {
                    viewModelSubtitle = viewState.getName();
                }
                updateLiveDataRegistration(4, viewModelSubtitle);

                viewModelSubtitleGetValue = viewModelSubtitle != null ? viewModelSubtitle.getValue() : null;
            }
        }
        // View writes reuse the masks of the reads above, so a view is touched only when its value
        // was recomputed in this pass; for example, a joined change alone (0x2) updates only the
        // follow button.
        if ((dirtyFlags & 0x62L) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.followButton, mOldButtonText, followButtonText);
            this.followButton.setTextColor(followButtonTextColor);
            ImageBindingAdapters.setBackgroundTint(this.followButton, followButtonBackgroundColor);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            ImageBindingAdapters.loadImage(this.avatarView, viewModelImageGetValue);
        }
        if ((dirtyFlags & 0x69L) != 0) {
            // setCommunityInfo gets the private flag and the getSubtitle value together, so a
            // change to either one rewrites nameText.
            BindingAdaptersKt.setCommunityInfo(this.nameText, viewModelLoadingUnboxed, viewModelNameGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.subtitleText, mOldSubtitle, viewModelSubtitleGetValue);
        }
        // Old texts are saved only after the views are written, so the setTextIfChanged calls in
        // this pass compared against the text from the previous pass.
        if ((dirtyFlags & 0x62L) != 0) {
            mOldButtonText = followButtonText;
        }
        if ((dirtyFlags & 0x70L) != 0) {
            mOldSubtitle = viewModelSubtitleGetValue;
        }
    }
}
