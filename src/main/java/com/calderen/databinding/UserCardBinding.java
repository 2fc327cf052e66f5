/*
 * Binds a community creator card from a CommunityViewModel2. The description LiveData fills the
 * description text, and the owner LiveData's current person supplies the avatar image, the display
 * name and a text from the person's toString. Three observer slots track the description LiveData,
 * the owner LiveData and the owner person, each setting its own dirty bit. executeBindings can
 * then rebind only the views fed by the source that changed. Avatar, name and text clicks go
 * through PositionClickListener to onItemClick, which reads the owner from the view model at click
 * time.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.community.viewmodel.CommunityViewModel2;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;

public class UserCardBinding extends EventItemBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The creator title is found by id at slot 5 and gets no binding.
        sViewsWithIds.put(R.id.txt_community_creator_title, 5);
    }

    @Nullable
    private final android.view.View.OnClickListener displayNameClickListener;
    @Nullable
    private final android.view.View.OnClickListener detailClickListener;
    @Nullable
    private final android.view.View.OnClickListener avatarClickListener;
    @NonNull
    private final androidx.core.widget.NestedScrollView rootScrollView;
    private String oldDescription;
    private String oldDisplayName;
    /**
     * Bits: 0x1 description LiveData, 0x2 owner LiveData, 0x4 owner person, 0x8 handler, 0x10 view
     * model, 0x20 owner field 38, 0x40 full invalidation. It holds -1 until invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private String oldPersonText;

    public UserCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private UserCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 3 reserves the observer slots used in executeBindings: 0 for the
        // description LiveData, 1 for the owner LiveData and 2 for the owner person.
        super(bindingComponent, root, 3
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        this.avatarView.setTag(null);
        this.rootScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.txtCommunityDescription.setTag(null);
        this.txtCommunityCreatorViewName.setTag(null);
        this.txtCommunityCreatorViewText.setTag(null);
        setRootTag(root);
        // Positions 2, 3 and 1 are the values onItemClick switches on for the name, text and
        // avatar views.
        this.displayNameClickListener = new PositionClickListener(this, 2);
        this.detailClickListener = new PositionClickListener(this, 3);
        this.avatarClickListener = new PositionClickListener(this, 1);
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
            // 0x40 alone suffices because every mask in executeBindings (0x77, 0x51, 0x76, 0x56,
            // 0x40) includes it.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDescription((LiveData<String>) object, fieldId);
            case 1:
                return onChangePersonData((LiveData<SimplePerson>) object, fieldId);
            case 2:
                return onChangePerson((SimplePerson) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDescription(LiveData<String> viewModelGetDescription, int fieldId) {
        // Only field id 0 marks the description dirty. Other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePersonData(LiveData<SimplePerson> viewModelOwner, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePerson(SimplePerson PersonData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 38) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.calderen.community.viewmodel.CommunityViewModel2 viewModel = this.mViewModel;
        com.calderen.core.api.main.model.Image personImage = null;
        androidx.lifecycle.LiveData<com.calderen.core.api.main.model.SimplePerson> viewModelOwner = null;
        java.lang.String viewModelOwnerValuePersonToString = null;
        java.lang.String personDisplayName = null;
        java.lang.String viewModelDescriptionValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDescription = null;
        com.calderen.core.api.main.model.SimplePerson viewModelOwnerValue = null;

        // 0x77 is every bit except the handler's 0x8, which no view binding uses.
        if ((dirtyFlags & 0x77L) != 0) {


            // 0x51 covers a description LiveData change, a new view model or a full invalidation.
            if ((dirtyFlags & 0x51L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getDescription()
                    viewModelDescription = viewModel.getDescription();
                }

                // Observes the description LiveData in slot 0. LiveData updates reach
                // onChangeDescription only while a lifecycle owner is set on the binding.
                updateLiveDataRegistration(0, viewModelDescription);


                if (viewModelDescription != null) {
                    // read viewModel.getDescription().getValue()
                    viewModelDescriptionValue = viewModelDescription.getValue();
                }
            }
            if ((dirtyFlags & 0x76L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getOwner()
                    viewModelOwner = viewModel.getOwner();
                }

                updateLiveDataRegistration(1, viewModelOwner);


                if (viewModelOwner != null) {
                    // read viewModel.getOwner().getValue()
                    viewModelOwnerValue = viewModelOwner.getValue();
                }

                // The person taken from the owner LiveData is observed in slot 2 as well. Changes
                // inside that person then mark 0x4 or 0x20 even when the LiveData itself emits
                // nothing.
                updateRegistration(2, viewModelOwnerValue);
                // 0x56 leaves out 0x20. For a field-38 change the name and text stay null here,
                // and they are not applied below either.
                if ((dirtyFlags & 0x56L) != 0) {
                    if (viewModelOwnerValue != null) {
                        // read viewModel.getOwner().getValue().toString()
                        viewModelOwnerValuePersonToString = viewModelOwnerValue.toString();
                        // read viewModel.getOwner().getValue().getDisplayName()
                        personDisplayName = viewModelOwnerValue.getDisplayName();
                    }
                }
                if (viewModelOwnerValue != null) {
                    // read viewModel.getOwner().getValue().getImage()
                    personImage = viewModelOwnerValue.getImage();
                }
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {
            this.avatarView.setOnClickListener(avatarClickListener);
            this.txtCommunityCreatorViewName.setOnClickListener(displayNameClickListener);
            this.txtCommunityCreatorViewText.setOnClickListener(detailClickListener);
        }
        if ((dirtyFlags & 0x76L) != 0) {
            // Example: the owner notifies field 38, giving 0x20. 0x20 & 0x76 is nonzero, so this
            // image update runs, while 0x20 & 0x51 and 0x20 & 0x56 are both 0 and the texts are
            // left alone.
            ImageBindingAdapters.setImageWithSize(this.avatarView, personImage, this.avatarView.getResources().getDimension(R.dimen.profile_thumbnail_size));
        }
        if ((dirtyFlags & 0x51L) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.txtCommunityDescription, oldDescription, viewModelDescriptionValue);
        }
        if ((dirtyFlags & 0x56L) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.txtCommunityCreatorViewName, oldDisplayName, personDisplayName);
            BindingAdaptersKt.setTextIfChanged(this.txtCommunityCreatorViewText, oldPersonText, viewModelOwnerValuePersonToString);
        }

        if ((dirtyFlags & 0x51L) != 0) {
            // Each remembered text is updated only under the mask that applied it, so the next
            // comparison uses the text actually shown.
            oldDescription = viewModelDescriptionValue;
        }
        if ((dirtyFlags & 0x56L) != 0) {
            oldDisplayName = personDisplayName;
            oldPersonText = viewModelOwnerValuePersonToString;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (37 == variableId) {
            setHandler((EventHandler) variable);
        } else if (94 == variableId) {
            setEvent((CommunityViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable EventHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // 0x8 is in no executeBindings mask. The handler is read only when a click arrives.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public void setEvent(@Nullable CommunityViewModel2 ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x10 is in every data mask, so a new view model re-reads description and owner and
            // re-registers all three observer slots.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }

    // avatar, name and text clicks all open the owner's profile
    @Override
    public final void onItemClick(int position, View view) {
        switch (position) {
            case 3: {
                EventHandler handler = this.mHandler;
                CommunityViewModel2 viewModel = this.mViewModel;
                // The click is dropped unless both handler and view model are set. The owner's
                // current value is read now, not the one last bound, and it is passed even when
                // null.
                if (handler != null && viewModel != null) {
                    // read viewModel.getOwner()
                    LiveData<SimplePerson> viewModelOwner = viewModel.getOwner();
                    if (viewModelOwner != null) {
                        handler.onUserClick(view, viewModelOwner.getValue());
                    }
                }
                break;
            }
            case 2: {
                EventHandler handler = this.mHandler;
                CommunityViewModel2 viewModel = this.mViewModel;
                if (handler != null && viewModel != null) {
                    // read viewModel.getOwner()
                    LiveData<SimplePerson> viewModelOwner = viewModel.getOwner();
                    if (viewModelOwner != null) {
                        handler.onUserClick(view, viewModelOwner.getValue());
                    }
                }
                break;
            }
            case 1: {
                EventHandler handler = this.mHandler;
                CommunityViewModel2 viewModel = this.mViewModel;
                if (handler != null && viewModel != null) {
                    // read viewModel.getOwner()
                    LiveData<SimplePerson> viewModelOwner = viewModel.getOwner();
                    if (viewModelOwner != null) {
                        handler.onUserClick(view, viewModelOwner.getValue());
                    }
                }
                break;
            }
        }
    }
}
