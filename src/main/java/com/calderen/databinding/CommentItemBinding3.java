/*
 * Binds a comment row: the author's avatar and name, the comment's creation time and its content
 * images, plus avatar and image click handling. Setters and the author-change callback record what
 * changed as bits in mDirtyFlags and request a rebind. executeBindings later takes a snapshot of
 * those bits under the lock and clears them. It then re-reads only the model values the set bits
 * affect and pushes them into the views through the shared binding adapters. Clicks come back
 * through PositionClickListener into onItemClick, which reads the handler and comment at click
 * time.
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
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Comment;
import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;

public class CommentItemBinding3 extends CommentItemBinding2 implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // btn_reply is the one view found by id rather than by binding tag. It lands at slot 5 of
        // the six-slot bindings array that the constructor unpacks.
        sViewsWithIds.put(R.id.btn_reply, 5);
    }

    @Nullable
    private final android.view.View.OnClickListener imageClickListener;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener avatarClickListener;
    /**
     * Bit map: 0x1 author changed, 0x2 handler, 0x4 comment, 0x8 loading, 0x10 full invalidation.
     * It starts at -1 (all bits) until the constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public CommentItemBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CommentItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the single observer slot, which executeBindings uses for the
        // comment's author.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (com.calderen.view.AutoStateImageView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
        );
        // mapBindings has already located these views through their binding tags, so the tags are
        // cleared and the views keep no binding marker.
        this.imageContentView.setTag(null);
        this.avatarView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mdateView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        // Each listener carries a fixed position number, which onItemClick dispatches on when that
        // view is clicked.
        this.imageClickListener = new PositionClickListener(this, 2);
        this.avatarClickListener = new PositionClickListener(this, 1);
        // Runs last, after both listener fields exist, so the first pass can attach them and bind
        // every view.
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
            // Assigns rather than ORs. 0x10 alone is enough because every mask tested in
            // executeBindings (0x1d, 0x15, 0x14, 0x10) includes it.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAuthor((Person) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAuthor(Person Author, int fieldId) {
        // Only field id 0 marks the author dirty. Notifications for any other field id are ignored
        // and return false.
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
        synchronized (this) {
            // The bits are read and cleared together under the lock. A change arriving while
            // binding runs sets fresh bits and requests another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean loading = this.mLoading;
        java.lang.String createdDate = null;
        com.calderen.core.api.main.model.Person commentGetAuthor = null;
        java.util.ArrayList commentContentImageContent = null;
        com.calderen.core.api.main.model.Comment.Content commentContent = null;
        com.calderen.core.api.main.model.Comment comment = this.mComment;
        com.calderen.core.api.main.model.Image authorImage = null;

        // 0x1d covers author, comment, loading and full invalidation. The author is re-read in
        // every one of those cases because the name binding below needs it in each.
        if ((dirtyFlags & 0x1dL) != 0) {

            if (comment != null) {
                // read comment.getAuthor()
                commentGetAuthor = comment.getAuthor();
            }

            // Observer slot 0 now tracks the current author, so that author's notifications reach
            // onChangeAuthor.
            updateRegistration(0, commentGetAuthor);

            // The avatar depends on the author, so it is recomputed for author, comment or full
            // changes. A loading change alone (0x8) falls outside 0x15 and skips it.
            if ((dirtyFlags & 0x15L) != 0) {
                if (commentGetAuthor != null) {
                    // read comment.getAuthor().getImage()
                    authorImage = commentGetAuthor.getImage();
                }
            }
            // Date and content images depend only on the comment itself. An author notification
            // (0x1) or a loading change leaves them untouched.
            if ((dirtyFlags & 0x14L) != 0) {
                if (comment != null) {
                    // read comment.getCreatedDate()
                    createdDate = comment.getCreatedDate();
                    // read comment.getContent()
                    commentContent = comment.getContent();
                }


                // A comment without content leaves the image list null, and setImageList receives
                // that null.
                if (commentContent != null) {
                    // read comment.getContent().getImageContent()
                    commentContentImageContent = commentContent.getImageContent();
                }
            }
        }
        // The listeners never change after construction, so they are attached only on a full
        // invalidation.
        if ((dirtyFlags & 0x10L) != 0) {
            this.imageContentView.setOnClickListener(imageClickListener);
            this.avatarView.setOnClickListener(avatarClickListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            ImageBindingAdapters.setImageList(this.imageContentView, commentContentImageContent);
            BindingAdaptersKt.setCreatedTime(this.mdateView, createdDate);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // Example: setLoading(true) sets 0x8. Since 0x8 & 0x15 is 0, the avatar keeps its
            // image and only the name is rebound with the new loading flag.
            ImageBindingAdapters.setImageWithSize(this.avatarView, authorImage, this.avatarView.getResources().getDimension(R.dimen.profile_thumbnail_size));
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            BindingAdaptersKt.setPersonName(this.nameView, commentGetAuthor, loading);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for ids this layout does not handle, so the caller can tell that the
        // variable was not applied.
        boolean variableSet = true;
        if (37 == variableId) {
            setHandler((EventHandler) variable);
        } else if (11 == variableId) {
            setComment((com.calderen.core.api.main.model.Comment) variable);
        } else if (62 == variableId) {
            // The value is unboxed into setLoading's boolean parameter, so null cannot be passed
            // for id 62.
            setLoading((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable EventHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // 0x2 appears in no executeBindings mask. The handler is read only when a click
            // arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setComment(@Nullable com.calderen.core.api.main.model.Comment Comment) {
        this.mComment = Comment;
        synchronized (this) {
            // 0x4 falls inside every data mask, so a new comment refreshes the date, images,
            // avatar and name.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setLoading(boolean Loading) {
        this.mLoading = Loading;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    // position 1: avatar click, position 2: image content click
    @Override
    public final void onItemClick(int position, View view) {
        switch (position) {
            case 2: {
                EventHandler handler = this.mHandler;
                Comment comment = this.mComment;
                if (handler != null) {
                    // The comment is passed even when null. Only the handler has to be present.
                    handler.onImageCommentClick(view, comment);
                }
                break;
            }
            case 1: {
                EventHandler handler = this.mHandler;
                Comment comment = this.mComment;
                // Both handler and comment are required here because the author is read from the
                // comment. The author is passed exactly as getAuthor returns it.
                if (handler != null && comment != null) {
                    // read comment.getAuthor()
                    handler.onAvatarClick(view, comment.getAuthor());
                }
                break;
            }
        }
    }
}
