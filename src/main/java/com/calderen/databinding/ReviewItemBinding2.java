/*
 * Binds a review row from a Person, a Rating and an enabled flag: an avatar image, a star rating,
 * the rating comment, its creation time and a title built from the person's first name. Setters
 * store a variable and set a dirty bit; setPerson also registers the Person as observable field 0,
 * so its change notifications set the same bit through onChangePerson. executeBindings computes
 * values for the groups whose bits are set, picks one of two title strings from enabled, and
 * writes the views, remembering the last comment and title for setTextIfChanged.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RatingBarBindingAdapter;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.Rating;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.view.AutoStateImageView;

public class ReviewItemBinding2 extends PersonRatingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout constraintRoot;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the progress bar is found by id, in slot 6; slots 0 to 5 are the root and the bound
        // views, 7 slots in all.
        sViewsWithIds.put(R.id.progress_bar, 6);
    }
    private String mOldComment;
    private String mOldTitle;

    /**
     * Bits: 0x1 person, 0x2 enabled, 0x4 rating, 0x8 full invalidate; 0x10 and 0x20 are set only
     * on the local copy in executeBindings, to choose the title string.
     */
    private long mDirtyFlags = -1L;

    public ReviewItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ReviewItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super constructor takes the avatar, progress bar, rating bar and three text views in
        // its own order; afterwards the tags of every bound view except the progress bar are
        // cleared.
        super(bindingComponent, root, 1
            , (AutoStateImageView) bindings[1]
            , (ContentLoadingProgressBar) bindings[6]
            , (RatingBar) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
        );
        this.avatarView.setTag(null);
        this.constraintRoot = (ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.ratingBar.setTag(null);
        this.nameText.setTag(null);
        this.countText.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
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
                return onChangePerson((Person) object, fieldId);
        }
        return false;
    }
    private boolean onChangePerson(Person person, int fieldId) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (92 == variableId) {
            setPerson((Person) variable);
        }
        else if (60 == variableId) {
            // The value must be a non-null Boolean, since it is unboxed into setEnabled's
            // primitive parameter.
            setEnabled((Boolean) variable);
        }
        else if (70 == variableId) {
            setRating((Rating) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Override
    public void setRating(@Nullable Rating rating) {
        this.rating = rating;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }
    @Override
    public void setPerson(@Nullable Person person) {
        // Swaps the observed object in slot 0 before storing it, so later property changes from
        // the new person set 0x1 and the old one's no longer do.
        updateRegistration(0, person);
        this.person = person;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read through SimplePerson, which supplies getImage and getFirstName.
        SimplePerson person = this.person;
        boolean enabled = this.enabled;
        java.lang.String ratingComment = null;
        Rating rating = this.rating;
        float ratingRating = 0;
        Image personImage = null;
        java.lang.String ratingCreatedDate = null;
        java.lang.String titleSingleReviewFromOther = null;
        java.lang.String titleSingleReview = null;
        boolean ratingCommentNotNull = false;
        java.lang.String title = null;

        // 0x9 is person or full invalidate; a null person leaves the image null for
        // loadSizedImage.
        if ((dirtyFlags & 0x9L) != 0) {
            if(person != null) {
                personImage = person.getImage();
            }
        }
        // 0xb is person, enabled or invalidate. Local bit 0x20 asks for the own-review title and
        // 0x10 for the from-other title, so only the string that will be shown gets formatted; a
        // person change alone also lands here because the title uses the first name.
        if ((dirtyFlags & 0xbL) != 0) {
            if(enabled) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if(rating != null) {
                ratingComment = rating.getComment();
                ratingRating = rating.getRating();
                ratingCreatedDate = rating.getCreatedDate();
            }

            // A null rating leaves the comment null, the score 0 and the date null, so
            // setViewVisible receives false for the comment view.
            ratingCommentNotNull = (ratingComment) != (null);
        }
        // Reached only through 0x10 or 0x20 set above. Example: enabled true with a first name
        // gives txt_title_single_review formatted with that name; a null person passes a null name
        // to getString.
        if ((dirtyFlags & 0x30L) != 0) {
            java.lang.String personFirstName = null;
            if(person != null) {
                personFirstName = person.getFirstName();
            }
            if ((dirtyFlags & 0x20L) != 0) {
                titleSingleReview = dateText.getResources().getString(R.string.txt_title_single_review, personFirstName);
            }
            if ((dirtyFlags & 0x10L) != 0) {
                titleSingleReviewFromOther = dateText.getResources().getString(R.string.txt_title_single_review_from_other, personFirstName);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The string not chosen stays null, but it is never used, because enabled decides both
            // which string was formatted and which is picked here.
            title = (enabled) ? titleSingleReview : titleSingleReviewFromOther;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The thumbnail size is the profile_thumbnail_size dimension in pixels, as
            // getDimension returns it.
            ImageBindingAdapters.loadSizedImage(this.avatarView, personImage, this.avatarView.getResources().getDimension(R.dimen.profile_thumbnail_size));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Rating group (0xc): the bar gets the score, nameText gets the comment text and its
            // visibility, and countText gets the creation time.
            RatingBarBindingAdapter.setRating(this.ratingBar, ratingRating);
            BindingAdaptersKt.setTextIfChanged(this.nameText, mOldComment, ratingComment);
            BindingAdaptersKt.setViewVisible(this.nameText, ratingCommentNotNull);
            BindingAdaptersKt.setCreatedTime(this.countText, ratingCreatedDate);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            BindingAdaptersKt.setTextIfChanged(this.dateText, mOldTitle, title);
        }
        // Old values are stored after all writes, so both setTextIfChanged calls above compared
        // against the previous pass.
        if ((dirtyFlags & 0xcL) != 0) {
            mOldComment = ratingComment;
        }
        if ((dirtyFlags & 0xbL) != 0) {
            mOldTitle = title;
        }
    }
}
