/*
 * Binds one comment row. Each setter stores its value, ORs a bit into dirtyFlags and requests a
 * rebind; executeBindings later takes and clears that mask and updates only the views whose inputs
 * changed. The comment's author is observed, so a change it reports sets the author bit again
 * through onFieldChange. Avatar and name clicks come back through onItemClick.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.core.api.main.model.Comment;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Person;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

public class CommentItemBinding extends CommentBinding implements PositionClickListener.ItemClickCallback{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();


    private final ConstraintLayout rootLayout;
    /**
     * Content text handed to the views on the previous pass; setTextWithTags receives it as the
     * old value.
     */
    private String oldContentText;
    // bits: 0 author, 1 handler, 2 comment, 3 showActions, 4 invalidate all
    private long dirtyFlags = -1;
    private final View.OnClickListener userClickListener;
    private final View.OnClickListener avatarClickListener;

    static {
        // Puts the reply button in slot 5 of the six-entry array mapBindings returns; slots 0 to 4
        // are the root, avatar, name, content and date, matching the casts in the private
        // constructor.
        sViewsWithIds.put(R.id.btn_reply, 5);
    }

    public CommentItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 6, CommentItemBinding.sIncludes, CommentItemBinding.sViewsWithIds));
    }

    /**
     * Only a notification with fieldId 0 from the observed author sets the author bit 0x1 and
     * counts as handled; any other field id is ignored.
     */
    private boolean onChangeAuthor(Person Person, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask with 0x10, a bit every check in executeBindings includes and the
            // only one that attaches the click listeners.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeAuthor((Person) object, fieldId);
            }
        }
        return false;
    }

    // callback id 1: avatar, 2: author name
    @Override
    public final void onItemClick(int callbackId, View view) {
        EventHandler handler;
        Comment comment;
        boolean handlerNotNull;
        boolean commentNotNull;
        // Both cases read the fields at click time, so a handler set after binding still gets
        // clicks; nothing happens while either the handler or the comment is null.
        switch (callbackId) {
            case 1: {
                handler = this.handler;
                comment = this.comment;
                handlerNotNull = (handler != null);
                commentNotNull = (comment != null);
                if (handlerNotNull && commentNotNull) {
                    handler.onAvatarClick(view, comment.getAuthor());
                }
                break;
            }
            case 2: {
                handler = this.handler;
                comment = this.comment;
                handlerNotNull = (handler != null);
                commentNotNull = (comment != null);
                if (handlerNotNull && commentNotNull) {
                    handler.onUserClick(view, comment.getAuthor());
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged. A value of the wrong
        // type throws ClassCastException, and the value for 62 must be a non-null Boolean because
        // it is unboxed.
        if (37 == variableId) {
            setHandler((EventHandler) variable);
        } else if (11 == variableId) {
            setComment((Comment) variable);
        } else if (62 == variableId) {
            setShowActions((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setHandler(EventHandler handler) {
        this.handler = handler;
        synchronized (this) {
            // The handler bit 0x2 is in none of the masks in executeBindings, so a new handler
            // triggers a pass that updates no view; onItemClick reads the handler directly.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String date = null;
        Comment comment;
        Comment.Content content = null;
        String contentText = null;
        Image image = null;
        // Takes and clears the mask under the lock, so a setter running during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Person author;
        boolean showActions = this.showActions;
        comment = this.comment;
        author = null;
        // 0x1d covers author, comment, show-actions and full invalidation. After only
        // setShowActions the mask is 0x8: the author is read and re-registered and setPersonName
        // runs, while the content, date and avatar steps are skipped because 0x8 misses 0x14 and
        // 0x15.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x14L) != 0) {
                if (comment != null) {
                    content = comment.getContent();
                    date = comment.getCreatedDate();
                }
                if (content != null) {
                    contentText = content.getTextContent();
                }
            }
            if (comment != null) {
                author = comment.getAuthor();
            }
            updateRegistration(0, author);
            if ((dirtyFlags & 0x15L) != 0) {
                if (author != null) {
                    image = author.getImage();
                }
            }
        }
        // Listeners are attached only on a full invalidation, which the constructor performs, not
        // on every pass.
        if ((dirtyFlags & 0x10L) != 0) {
            this.avatar.setOnClickListener(this.avatarClickListener);
            this.authorName.setOnClickListener(this.userClickListener);
        }
        if ((0x15L & dirtyFlags) != 0) {
            ImageView imageView = avatar;
            float thumbnail = imageView.getResources().getDimension(R.dimen.profile_thumbnail_size);
            ImageBindingAdapters.loadImage(imageView, image, thumbnail);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            BindingAdaptersKt.setTextWithTags(this.contentText, this.oldContentText, contentText);
            BindingAdaptersKt.setCreatedTime(this.dateText, date);
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            BindingAdaptersKt.setPersonName(this.authorName, author, showActions);
        }
        // Recorded after setTextWithTags so that call sees the previous text rather than the new
        // one.
        if ((dirtyFlags & 0x14L) != 0) {
            this.oldContentText = contentText;
        }
    }

    private CommentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (TextView) bindings[5],
                (AutoStateImageView) bindings[1],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[2]);
        this.avatar.setTag(null);
        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.contentText.setTag(null);
        this.dateText.setTag(null);
        this.authorName.setTag(null);
        setRootTag(root);
        // Each PositionClickListener carries this binding and the callback id that onItemClick
        // switches on.
        this.userClickListener = new PositionClickListener(this, 2);
        this.avatarClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

}
