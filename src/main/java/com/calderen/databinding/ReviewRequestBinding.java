/*
 * Binds a review-request dialog: the other person's avatar, a title built from their display name,
 * and an action button label and message. The button and message strings switch between requesting
 * a review and accepting a review request. setPerson and the person's change callback mark 0x1,
 * setReviewRequest marks 0x2, and invalidateAll marks 0x4. executeBindings rebuilds the
 * person-derived views under mask 0x5 and the mode-derived texts under mask 0x6. The old* fields
 * keep the last text applied to each view for setTextIfChanged.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.SimplePerson;

public class ReviewRequestBinding extends PersonDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // btn_dismiss is found by id at slot 5 and gets no binding here.
        sViewsWithIds.put(R.id.btn_dismiss, 5);
    }

    private String oldSubtitle;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Bits: 0x1 person replaced or changed, 0x2 review mode, 0x4 full invalidation. It holds -1
     * until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private String oldButtonText;
    private String oldTitle;

    public ReviewRequestBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ReviewRequestBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[4]
                , (android.widget.Button) bindings[5]
                , (com.calderen.view.AutoStateImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        this.actionButton.setTag(null);
        this.avatarView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageView.setTag(null);
        this.titleView.setTag(null);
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePerson((Person) object, fieldId);
        }
        return false;
    }

    private boolean onChangePerson(Person Person, int fieldId) {
        // Only field id 0 marks the person dirty. Other field ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String personDisplayName = null;
        String buttonText = null;
        String messageText = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleValue = null;
        SimplePerson person = this.mPerson;
        boolean reviewRequest = this.mReviewRequest;
        Image personImage = null;

        // Example: setPerson alone leaves 0x1. 0x1 & 0x5 is nonzero but 0x1 & 0x6 is 0, so only
        // the avatar and title are rebuilt and the button and message keep their text.
        if ((dirtyFlags & 0x5L) != 0) {

            if (person != null) {
                // read person.getImage()
                personImage = person.getImage();
                // read person.getDisplayName()
                personDisplayName = person.getDisplayName();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            if ((dirtyFlags & 0x6L) != 0) {
                if (reviewRequest) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            // The texts come from the action button's and the message view's resources. true
            // selects the request-review wording and false selects the accept-request wording.
            if (reviewRequest) {
                buttonText = actionButton.getResources().getString(R.string.btn_txt_request_review);
            } else {
                buttonText = actionButton.getResources().getString(R.string.btn_txt_accept_review_request);
            }
            if (reviewRequest) {
                messageText = messageView.getResources().getString(R.string.dialog_message_request_review);
            } else {
                messageText = messageView.getResources().getString(R.string.dialog_message_accept_review_request);
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The display name fills the title string's format argument. With no person set, that
            // argument is null.
            titleValue = titleView.getResources().getString(R.string.dialog_title_about_to_meet_up_name, personDisplayName);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.actionButton, oldButtonText, buttonText);
            BindingAdaptersKt.setTextIfChanged(this.messageView, oldSubtitle, messageText);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ImageBindingAdapters.setImageWithSize(this.avatarView, personImage, this.avatarView.getResources().getDimension(R.dimen.profile_thumbnail_size));
            BindingAdaptersKt.setTextIfChanged(this.titleView, oldTitle, titleValue);
        }

        // Remembered texts are stored only under the same masks that produced them. A pass that
        // skipped a view therefore keeps that view's previous remembered text.
        if ((dirtyFlags & 0x6L) != 0) {
            oldButtonText = buttonText;
            oldSubtitle = messageText;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            oldTitle = titleValue;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (92 == variableId) {
            setPerson((Person) variable);
        } else if (50 == variableId) {
            // The value is unboxed into setReviewRequest's boolean parameter, so null cannot be
            // passed for id 50.
            setReviewRequest((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPerson(@Nullable Person Person) {
        // Registers the person in observer slot 0 before storing it, so field-0 notifications from
        // that person reach onChangePerson.
        updateRegistration(0, Person);
        this.mPerson = Person;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    public void setReviewRequest(boolean ReviewRequest) {
        this.mReviewRequest = ReviewRequest;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
}
