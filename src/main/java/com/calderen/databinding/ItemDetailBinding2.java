/*
 * Binds an item detail layout to an Item, its Person and an EventHandler: it turns counts into
 * plural strings, picks the like icon and tint, and sends clicks back to the handler. Setters and
 * observable-property callbacks OR bits into mDirtyFlags under the object lock and request a
 * rebind. executeBindings then snapshots and clears the bits and recomputes only the view groups
 * whose masks match. Bit 0x1 is the item, 0x2 the person, 0x4 the handler, 0x8 and 0x10 two item
 * properties, and 0x20 a full refresh. Five PositionClickListener instances share onItemClick,
 * which tells them apart by the id each one carries.
 */
package com.calderen.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;
import com.calderen.view.ExpandableTextView;
import com.calderen.view.RatingTextView;

/**
 * Extends the layout's abstract binding, which holds the view fields and mItem, mPerson and
 * mEventHandler; implementing ItemClickCallback lets a single onItemClick serve every listener
 * created in the constructor.
 */
public class ItemDetailBinding2 extends ItemDetailBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps two view ids to slots 12 and 13, so mapBindings stores those views, found by id, at the
     * end of its 14-slot array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider_user_info, 12);
        sViewsWithIds.put(R.id.divider, 13);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private final View.OnClickListener likesClickListener;
    @Nullable
    private final View.OnClickListener avatarClickListener;
    @Nullable
    private final View.OnClickListener userClickListener;
    @Nullable
    private final View.OnClickListener profileClickListener;
    @Nullable
    private final View.OnClickListener reviewClickListener;

    /**
     * These fields hold the last text bound to each text view, so the next pass can hand
     * setTextIfChanged the previous value; they are updated at the end of executeBindings.
     */
    private String displayNameText;

    private String likesText;

    private String reviewsText;

    private String nameText;

    private String handleText;

    private String viewsText;

    /**
     * Starts with every bit set, so the binding reports pending work before its first pass; the
     * constructor's invalidateAll then replaces this with 0x20.
     */
    private long mDirtyFlags = -1L;

    public ItemDetailBinding2(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // mapBindings returns the views indexed by slot, and the private constructor casts each
        // slot to the type the matching superclass field expects.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ItemDetailBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 2 is the number of observable slots: 0 for the item and 1 for the person, matching
        // the indexes passed to updateRegistration.
        super(bindingComponent, root, 2
                , (View) bindings[13]
                , (View) bindings[12]
                , (ImageView) bindings[9]
                , (AutoStateImageView) bindings[1]
                , (RatingTextView) bindings[4]
                , (ExpandableTextView) bindings[7]
                , (TextView) bindings[2]
                , (TextView) bindings[10]
                , (TextView) bindings[5]
                , (TextView) bindings[8]
                , (TextView) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[11]);

        // mapBindings located these views through their tags, so the tags are cleared here before
        // setRootTag tags the root with this binding.
        this.imgLikes.setTag(null);
        this.imgAvatar.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.txtRating.setTag(null);
        this.txtDescription.setTag(null);
        this.txtDisplayName.setTag(null);
        this.txtLikes.setTag(null);
        this.txtReviews.setTag(null);
        this.txtTimestamp.setTag(null);
        this.txtName.setTag(null);
        this.txtUsername.setTag(null);
        this.txtViews.setTag(null);

        setRootTag(root);

        // The second argument is the id onItemClick switches on: 5 likes, 1 avatar, 2 display
        // name, 3 username and 4 reviews, going by the views they are attached to in
        // executeBindings.
        this.likesClickListener = new PositionClickListener(this, 5);
        this.avatarClickListener = new PositionClickListener(this, 1);
        this.userClickListener = new PositionClickListener(this, 2);
        this.profileClickListener = new PositionClickListener(this, 3);
        this.reviewClickListener = new PositionClickListener(this, 4);
        // Sets the full-refresh bit and schedules the first executeBindings, so listeners and
        // views are bound even before any variable is set.
        invalidateAll();
    }

    // Marks the bindings that depend on the changed item property as dirty.
    private boolean onItemChanged(final Item item, final int fieldId) {
        // Field id 0 means the whole item changed and uses the same bit as setItem, so every
        // item-derived view is recomputed.
        if (fieldId == 0) {
            // The lock guards mDirtyFlags, which can be set from the notifying thread while
            // executeBindings snapshots it.
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        // Ids 52 and 53 set narrower bits: 0x8 is only in the like-icon mask 0x29, and 0x10 only
        // in the likes-count mask 0x31.
        if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        if (fieldId == 53) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        // Any other property id is reported as having no effect on this layout, so no rebind is
        // requested.
        return false;
    }

    private boolean onPersonChanged(final Person person, final int fieldId) {
        // Only field id 0 on the person is handled; it invalidates all person-derived views
        // through bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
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
            // Assigns rather than ORs, which replaces any partial bits with 0x20, a bit that every
            // mask in executeBindings includes.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slot 0 is the item and slot 1 the person, as registered by setItem and setPerson.
        switch (localFieldId) {
            case 0:
                return onItemChanged((Item) object, fieldId);
            case 1:
                return onPersonChanged((Person) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onItemClick(final int id, final View view) {

        // Variables are read at click time rather than at bind time, so a handler set after
        // binding still receives clicks.
        final Item item = this.mItem;

        final EventHandler eventHandler = this.mEventHandler;

        final Person person = this.mPerson;

        // Ids 2 and 3, the display name and the username, both open the user; each branch does
        // nothing while no handler is set.
        switch (id) {
            case 1:
                if (eventHandler != null) {
                    eventHandler.onAvatarClick(view, person);
                }
                break;
            case 2:
                if (eventHandler != null) {
                    eventHandler.onUserClick(view, person);
                }
                break;
            case 3:
                if (eventHandler != null) {
                    eventHandler.onUserClick(view, person);
                }
                break;
            case 4:
                if (eventHandler != null) {
                    eventHandler.onReviewClick(view, person);
                }
                break;
            case 5:
                // executeBindings makes txtLikes clickable only for a positive likes count through
                // ViewBindingAdapter.setOnClick, so this check drops clicks when the count is
                // zero.
                if (view != null) {
                    view.isClickable();
                    if (view.isClickable() && eventHandler != null) {
                        eventHandler.onLikesView(view, item);
                    }
                }
                break;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Returns false for an unknown id so the caller can tell the variable is not part of this
        // layout; a value of the wrong type makes the cast throw.
        boolean variableSet = true;
        switch (variableId) {
            case 51:
                setItem((Item) variable);
                break;
            case 92:
                setPerson((Person) variable);
                break;
            case 37:
                setEventHandler((EventHandler) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEventHandler(@Nullable EventHandler eventHandler) {
        this.mEventHandler = eventHandler;
        synchronized (this) {
            // Bit 0x4 is in no mask of executeBindings, because the handler is read only in
            // onItemClick and no view shows it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable final Item item) {
        // Re-registers slot 0 so property changes of the new item reach onFieldChange and those of
        // the old item no longer do.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public void setPerson(@Nullable final Person person) {
        updateRegistration(1, person);
        this.mPerson = person;

        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock; bits set while this pass runs stay for the next
            // rebind.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        final Item item = this.mItem;

        final Person person = this.mPerson;
        final Drawable drawableImageDrawable;
        int imageLikesTintColor = 0;
        String likesCountFormat = null;
        final boolean likesAvailability;
        final Image profileImage;
        final String displayName;
        final String reviewCountFormat;
        final String handle;
        final boolean usernameAvailability;
        final boolean reviewAvailability;
        final String viewsCountFormat;
        final String postName;
        final String createdAt;

        // 0x39 covers every item-derived group: 0x31 the likes count, 0x21 name, views and date,
        // and 0x29 the like icon. When a group's bit is clear its values fall back to null, false
        // or zero and are not applied.
        if ((dirtyFlags & 0x39L) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                final int likesCount;
                if (item != null) {
                    likesCount = item.getLikesCount();
                } else {
                    likesCount = 0;
                }
                this.txtLikes.getResources().getQuantityString(R.plurals.txt_plural_likes, likesCount, likesCount);
                // The count is passed twice: once to pick the plural form of txt_plural_likes and
                // once as the format argument.
                likesCountFormat = this.txtLikes.getResources().getQuantityString(R.plurals.txt_plural_likes, likesCount, likesCount);
                // Likes are clickable only for a positive count; a null item counts as zero likes.
                likesAvailability = likesCount > 0;
            } else {
                likesAvailability = false;
            }
            if ((dirtyFlags & 0x21L) != 0) {
                final int viewCount;
                if (item != null) {
                    viewCount = item.getViewCount();
                    postName = item.getName();
                    createdAt = item.getCreatedDate();
                } else {
                    postName = null;
                    createdAt = null;
                    viewCount = 0;
                }
                this.txtViews.getResources().getQuantityString(R.plurals.txt_plural_post_views, viewCount, viewCount);
                viewsCountFormat = this.txtViews.getResources().getQuantityString(R.plurals.txt_plural_post_views, viewCount, viewCount);
            } else {
                postName = null;
                createdAt = null;
                viewsCountFormat = null;
            }
            // A liked item gets ic_favorite tinted color_red, otherwise ic_favorite_outline tinted
            // grey; a null item is treated as not liked.
            if ((dirtyFlags & 0x29L) != 0) {
                final boolean isLiked;
                if (item != null) {
                    isLiked = item.isLiked();
                } else {
                    isLiked = false;
                }
                if ((dirtyFlags & 0x29L) != 0) {
                    if (isLiked) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    }
                }

                final int likeIconResource;
                if (isLiked) {
                    likeIconResource = R.drawable.ic_favorite;
                } else {
                    likeIconResource = R.drawable.ic_favorite_outline;
                }
                final Drawable drawableImageDrawableD = AppCompatResources.getDrawable(this.imgLikes.getContext(), likeIconResource);

                final ImageView likeImageViewId = this.imgLikes;
                if (isLiked) {
                    drawableImageDrawable = drawableImageDrawableD;
                    imageLikesTintColor = ViewDataBinding.getColorFromResource(likeImageViewId, R.color.color_red);
                } else {
                    drawableImageDrawable = drawableImageDrawableD;
                    imageLikesTintColor = ViewDataBinding.getColorFromResource(likeImageViewId, R.color.grey);
                }
            } else {
                drawableImageDrawable = null;
            }
        } else {
            viewsCountFormat = null;
            drawableImageDrawable = null;
            createdAt = null;
            postName = null;
            likesAvailability = false;
        }
        // A null person yields null texts and a zero rating count, so the rating and reviews views
        // are hidden.
        if ((dirtyFlags & 0x22L) != 0) {
            final String username;
            final int ratingCount;
            if (person != null) {
                profileImage = person.getImage();
                username = person.getUsername();
                displayName = person.getDisplayName();
                ratingCount = person.getRatingCount();
            } else {
                profileImage = null;
                username = null;
                displayName = null;
                ratingCount = 0;
            }
            // A null username is concatenated as the text null, which is why usernameAvailability
            // is computed separately and hides the username view in that case.
            handle = "@" + username;
            usernameAvailability = username != null;
            this.txtReviews.getResources().getQuantityString(R.plurals.txt_plural_reviews, ratingCount, ratingCount);
            reviewCountFormat = this.txtReviews.getResources().getQuantityString(R.plurals.txt_plural_reviews, ratingCount, ratingCount);
            reviewAvailability = ratingCount > 0;
        } else {
            profileImage = null;
            displayName = null;
            reviewCountFormat = null;
            handle = null;
            usernameAvailability = false;
            reviewAvailability = false;
        }
        if ((dirtyFlags & 0x29L) != 0) {
            BindingAdaptersKt.setDrawable(this.imgLikes, drawableImageDrawable);
            BindingAdaptersKt.setImageTint(this.imgLikes, imageLikesTintColor);
        }
        // Listeners are attached only on a full refresh because they never change; txtLikes is
        // bound separately because its clickability depends on the count.
        if ((dirtyFlags & 0x20L) != 0) {
            this.imgAvatar.setOnClickListener(avatarClickListener);
            this.txtDisplayName.setOnClickListener(userClickListener);
            this.txtReviews.setOnClickListener(reviewClickListener);
            this.txtUsername.setOnClickListener(profileClickListener);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            final Image image = profileImage;
            // Loads the person's image into the avatar at the profile_thumbnail_size dimension,
            // which getDimension returns in pixels.
            ImageBindingAdapters.setImageUrl(this.imgAvatar, image, this.imgAvatar.getResources().getDimension(R.dimen.profile_thumbnail_size));
            BindingAdaptersKt.setRatingText(this.txtRating, person);
            BindingAdaptersKt.setViewVisible(this.txtRating, reviewAvailability);
            // Each text adapter receives the last text bound to that view along with the new text.
            BindingAdaptersKt.setTextIfChanged(this.txtDisplayName, this.displayNameText, displayName);
            BindingAdaptersKt.setTextIfChanged(this.txtReviews, this.reviewsText, reviewCountFormat);
            BindingAdaptersKt.setViewVisible(this.txtReviews, reviewAvailability);

            BindingAdaptersKt.setTextIfChanged(this.txtUsername, this.handleText, handle);
            BindingAdaptersKt.setViewVisible(this.txtUsername, usernameAvailability);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            BindingAdaptersKt.setItemDescription(this.txtDescription, item);
            BindingAdaptersKt.setPostTimeStamp(this.txtTimestamp, createdAt);
            BindingAdaptersKt.setTextIfChanged(this.txtName, this.nameText, postName);
            BindingAdaptersKt.setTextIfChanged(this.txtViews, this.viewsText, viewsCountFormat);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            BindingAdaptersKt.setTextIfChanged(this.txtLikes, this.likesText, likesCountFormat);
            ViewBindingAdapter.setOnClick(this.txtLikes, likesClickListener, likesAvailability);
        }
        // Caches are written only after all adapters ran, so setTextIfChanged saw the previous
        // values; each cache refreshes under the same mask as the view it tracks.
        if ((dirtyFlags & 0x22L) != 0) {
            this.displayNameText = displayName;
            this.reviewsText = reviewCountFormat;
            this.handleText = handle;
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.likesText = likesCountFormat;
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.nameText = postName;
            this.viewsText = viewsCountFormat;
        }
    }

}
