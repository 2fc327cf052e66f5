/*
 * Drives a bottom-sheet option list from three inputs: a TopicViewModel's creator LiveData, a
 * SimplePerson and an EventHandler. Each setter stores its value, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then reads and clears those bits, re-registers observers on
 * the creator LiveData and on its current value, compares that value with person and toggles the
 * four option views. Change callbacks from the registrations arrive in onFieldChange, which sets
 * the matching bit so a later pass re-evaluates. A click on the block option goes through a
 * PositionClickListener to onItemClick, which passes the current creator to the handler.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.calderen.BindingAdaptersKt;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.community.topic.viewmodel.TopicViewModel;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;

/**
 * Bottom-sheet options for a person. Edit and delete show when the view model's creator equals
 * person. Block and report show otherwise, including when no creator is loaded.
 */
public class CreatorInfoBinding extends BottomSheetTopicOptionsBinding implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Dirty bits: 0x1 creator LiveData, 0x2 creator value, 0x4 person, 0x8 handler, 0x10 view
     * model, 0x20 full rebind.
     */
    private long mDirtyFlags;
    // views
    private final ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback4;

    static {
        sIncludes = null;
        // R.id.txt_title is looked up by id into slot 5 of the six-entry bindings array that the
        // constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_title, 5);
    }

    public CreatorInfoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CreatorInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 3 matches the registrations: 0 the creator LiveData, 1 the
        // creator value (both made in executeBindings), 2 person (made in setPerson).
        super(bindingComponent, root, 3
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
        );
        this.mDirtyFlags = -1L;
        this.editOption.setTag(null);
        this.deleteOption.setTag(null);
        this.blockOption.setTag(null);
        this.reportOption.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback4 = new PositionClickListener(this, 1);
        // invalidateAll overwrites the -1 set above with 0x20, which passes both masks in
        // executeBindings, so the first pass sets visibility and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR: the single full-rebind bit is accepted by both
            // checks in executeBindings, so no other pending bit is needed.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Each id equals the one its setter passes to notifyPropertyChanged; any other id leaves
        // state untouched and returns false.
        if (37 == variableId) {
            setHandler((EventHandler) variable);
        } else if (94 == variableId) {
            setViewModel((TopicViewModel) variable);
        } else if (21 == variableId) {
            setPerson((SimplePerson) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPerson(SimplePerson person) {
        // Registering person as local field 2 sends its change notifications through onFieldChange
        // to onChangeCreator, which sets the same 0x4 bit as this setter.
        updateRegistration(2, person);
        this.person = person;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setHandler(EventHandler handler) {
        this.handler = handler;
        synchronized (this) {
            // Bit 0x8 is outside the 0x37 mask in executeBindings, so a new handler changes no
            // view; onItemClick reads the field at click time instead.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public void setViewModel(TopicViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(94);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Bits are copied and cleared under the lock, so a setter that runs during this pass
            // leaves its bit for the next pass.
            this.mDirtyFlags = 0;
        }

        // Necessary Fields
        TopicViewModel viewModel = this.viewModel;
        SimplePerson user = this.person;
        boolean isNameNull = false;
        boolean creatorZonkJavaLangObjectNot;

        // 0x37 is the creator LiveData, creator value, person, view model and full-rebind bits;
        // the handler bit is excluded.
        if ((dirtyFlags & 0x37L) != 0) {
            LiveData<SimplePerson> viewModelCreator;
            if (viewModel != null) {
                viewModelCreator = viewModel.getCreator();
            } else {
                viewModelCreator = null;
            }
            // Registration is redone each pass, so the observer follows whichever LiveData the
            // current view model returns; with no view model, null is registered.
            updateLiveDataRegistration(0, viewModelCreator);

            SimplePerson creatorGetValue = null;
            if (viewModelCreator != null) {
                creatorGetValue = viewModelCreator.getValue();
            }
            // The creator value is itself watched as local field 1, so changes inside it reach
            // onChangeUser and set 0x2.
            updateRegistration(1, creatorGetValue);

            if (creatorGetValue != null) {
                // equals is only reached with a non-null creator. A missing view model, LiveData
                // or value leaves isNameNull false, and the negated flag becomes true.
                isNameNull = creatorGetValue.equals(user);
            }
            creatorZonkJavaLangObjectNot = !isNameNull;
        } else {
            // This branch runs only when the visibility block below is skipped as well, so this
            // false is never applied to a view.
            creatorZonkJavaLangObjectNot = false;
        }

        if ((dirtyFlags & 0x37L) != 0) {
            BindingAdaptersKt.setViewVisible(this.editOption, isNameNull);
            BindingAdaptersKt.setViewVisible(this.deleteOption, isNameNull);
            BindingAdaptersKt.setViewVisible(this.blockOption, creatorZonkJavaLangObjectNot);
            BindingAdaptersKt.setViewVisible(this.reportOption, creatorZonkJavaLangObjectNot);
        }
        // mCallback4 is final, so it is attached on a full rebind only and is not reapplied on
        // later passes.
        if ((dirtyFlags & 0x20L) != 0) {
            this.blockOption.setOnClickListener(mCallback4);
        }
    }

    /**
     * Only fieldId 0 marks the creator-LiveData bit and returns true; other property ids return
     * false and cause no rebind.
     */
    private boolean onChangeCreatorData(LiveData<SimplePerson> creatorData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeUser(SimplePerson user, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeCreator(SimplePerson creator, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the registrations: 0 creator LiveData, 1 creator value, 2 person;
        // an unknown id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeCreatorData((LiveData<SimplePerson>) object, fieldId);
            case 1:
                return onChangeUser((SimplePerson) object, fieldId);
            case 2:
                return onChangeCreator((SimplePerson) object, fieldId);
        }
        return false;
    }

    /**
     * Ignores sourceId. With both a handler and a view model present, it sends the creator
     * LiveData's current value, which may be null, to onTopicCreatorMessage; if either is null,
     * nothing is called.
     */
    @Override
    public final void onItemClick(int sourceId, View view) {
        // localize variables for thread safety
        EventHandler handler = this.handler;
        TopicViewModel viewModel = this.viewModel;

        if (handler != null && viewModel != null) {
            LiveData<SimplePerson> viewModelCreator = viewModel.getCreator();
            if (viewModelCreator != null) {
                handler.onTopicCreatorMessage(view, viewModelCreator.getValue());
            }
        }
    }


}
