/*
 * Binds one rating row from a Rating and an EventHandler: the rater's avatar, display name and
 * @handle, a rating bar, the comment and its creation time. Setters record a dirty bit and request
 * a rebind. executeBindings reads the rating, takes the rater from it, registers the rater for
 * change notices and updates only the views whose inputs changed. Text views are set through
 * setTextIfChanged together with the value applied on the previous pass, kept in three fields that
 * are updated at the end of each pass. Taps on the inner root view reach onItemClick, which hands
 * the rater to the handler.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.Rating;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

public class RatingItemBinding extends RatingBaseBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private final View.OnClickListener mClickListener;
    private final ConstraintLayout mboundView0;
    /**
     * The bits are 0x1 for a rater change, 0x2 for the handler, 0x4 for the rating and 0x8 to
     * rebind everything. All bits are set until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;
    // old field
    private String raterUsername;
    // old field
    private String raterDisplayName;
    // old field
    private String ratingComment;

    public RatingItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 8 slots: index 0 is the outer ConstraintLayout, and the rest are the views
        // passed to RatingBaseBinding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private RatingItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, the rater registered during executeBindings.
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[1], (AutoStateImageView) bindings[2], (RatingBar) bindings[6],
                (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[7], (TextView) bindings[4]);
        this.root.setTag(null);
        this.avatar.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ratingBar.setTag(null);
        this.txtOne.setTag(null);
        this.txtTwo.setTag(null);
        this.txtThree.setTag(null);
        this.txtFour.setTag(null);
        setRootTag(root);
        // Id 1 is the only click id, and onItemClick does not look at it.
        this.mClickListener = new PositionClickListener(this, 1);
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
            // 0x8 alone triggers every update because each tested mask (0xd, 0xc, 0x8) includes
            // it.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the rater registered in executeBindings. A whole-object change sets 0x1,
        // which falls inside the 0xd mask and reloads the avatar, name and handle.
        switch (localFieldId) {
            case 0:
                return onRaterChanged((Person) object, fieldId);
        }
        return false;
    }

    private boolean onRaterChanged(Person Person, int fieldId) {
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

    @Override
    public final void onItemClick(int num, View view) {
        // The rating and handler are read at tap time and both must be non-null; getRater's result
        // is passed on unchanged even if null.
        Rating ratingModel = rating;
        EventHandler handlerAvatarHandler = handler;
        boolean viewModelNotNull = ((ratingModel) != null);
        boolean callbackNotNull = ((handlerAvatarHandler) != null);
        boolean allowed = callbackNotNull && viewModelNotNull;
        if (allowed) {
            handlerAvatarHandler.onAvatarClick(view, ratingModel.getRater());
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable
            Object variable) {
        // Only ids 37 and 74 belong to this layout; others return false.
        boolean variableSet = true;
        if (37 == variableId) {
            setHandler((EventHandler) variable);
        } else if (74 == variableId) {
            setRating((Rating) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable
            EventHandler clickHandler) {
        // The 0x2 bit is outside every mask in executeBindings, since the handler is only read
        // when the row is tapped.
        this.handler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setRating(@Nullable
            Rating rating) {
        this.rating = rating;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Rating ratingModel = rating;
        float ratingModelRatingFloat0 = 0;
        boolean ratingViewCommentNotNull = false;
        String raterViewUsername = null;
        Image raterImage = null;
        // 0xd covers rater, rating and invalidate-all. A new rating can bring a new rater, so the
        // rater views refresh on a rating change too.
        long dirtyRater = 0xdL & dirtyFlags;
        String ratingModelCreatedDate;
        String raterHandle;
        String raterViewDisplayName;
        String ratingModelCommentComment;
        if (dirtyRater != 0) {
            // 0xc is rating or invalidate-all. When only the rater changed, the rating-derived
            // locals stay null and 0, and they are not applied because the later 0xc block is
            // skipped.
            if ((dirtyFlags & 0xcL) != 0) {
                if (ratingModel != null) {
                    ratingModelCommentComment = ratingModel.getComment();
                    ratingModelCreatedDate = ratingModel.getCreatedDate();
                    ratingModelRatingFloat0 = ratingModel.getRating();
                } else {
                    ratingModelCommentComment = null;
                    ratingModelCreatedDate = null;
                    ratingModelRatingFloat0 = 0;
                }
                // txtOne is shown only when the rating has a non-null comment.
                ratingViewCommentNotNull = ((ratingModelCommentComment) != null);
            } else {
                ratingModelCommentComment = null;
                ratingModelCreatedDate = null;
                ratingModelRatingFloat0 = 0;
                ratingViewCommentNotNull = false;
            }
            SimplePerson raterViewModel;
            if (ratingModel != null) {
                raterViewModel = ratingModel.getRater();
            } else {
                raterViewModel = null;
            }
            // Runs on every pass that touches the rater. It moves observation to the current
            // rater, or drops it when the rating or rater is null, so later changes to that person
            // come back through onFieldChange.
            updateRegistration(0, raterViewModel);
            if (raterViewModel != null) {
                raterViewUsername = raterViewModel.getUsername();
                raterViewDisplayName = raterViewModel.getDisplayName();
                raterImage = raterViewModel.getImage();
            } else {
                raterImage = null;
                raterViewDisplayName = null;
            }
            // Example: username jo becomes @jo; a null username, or no rater, leaves the handle
            // null.
            raterHandle = raterViewUsername != null ? "@" + raterViewUsername : null;
        } else {
            raterViewDisplayName = null;
            raterHandle = null;
            ratingModelCommentComment = null;
            ratingModelCreatedDate = null;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener goes on the inner root view and is attached only on invalidate-all
            // passes.
            this.root.setOnClickListener(mClickListener);
        }
        if (dirtyRater != 0) {
            // Avatar, display name and handle update together; each text call gets the value
            // applied last time along with the new one.
            ImageBindingAdapters.loadImage(avatar, raterImage, avatar.getResources().getDimension(R.dimen.profile_small_thumbnail_size));
            BindingAdaptersKt.setTextIfChanged(this.txtTwo, raterDisplayName, raterViewDisplayName);
            BindingAdaptersKt.setTextIfChanged(this.txtFour, raterUsername, raterHandle);
        }
        long dirtyRating = dirtyFlags & 0xcL;
        if (dirtyRating != 0) {
            // A missing rating sets the bar to 0.
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar, ratingModelRatingFloat0);
            BindingAdaptersKt.setTextIfChanged(this.txtOne, ratingComment, ratingModelCommentComment);
            BindingAdaptersKt.setViewVisible(this.txtOne, ratingViewCommentNotNull);
            BindingAdaptersKt.setCreatedTime(this.txtThree, ratingModelCreatedDate);
        }
        // The applied values are saved only after the views are updated, so they serve as the
        // previous inputs on the next pass. Saving them earlier would hand setTextIfChanged the
        // new value as the old one.
        if (dirtyRating != 0) {
            ratingComment = ratingModelCommentComment;
        }
        if (dirtyRater != 0) {
            raterDisplayName = raterViewDisplayName;
            raterUsername = raterHandle;
        }
    }
}
