/*
 * Binds a message row. setMessage and setEventHandler store their values and mark dirty bits, and
 * executeBindings loads the avatar thumbnail and the short chat time from the message and its
 * author. The author is observed through registration slot 0, which executeBindings refreshes
 * whenever the message group runs, so edits to the author rebind the avatar. Avatar clicks go
 * through a PositionClickListener back to onItemClick, which reads the current handler and message
 * at click time.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.BindingAdaptersKt;
import com.calderen.ImageBindingAdapters;
import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Comment;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Message;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;

public class MessageItemBindingImpl extends MessageItemBinding4 implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final View.OnClickListener avatarClickListener;
    /**
     * Bits are 1 for an author change, 2 for the event handler, 4 for the message and 8 for a full
     * refresh; all bits start set until the constructor's invalidateAll replaces them with 8.
     */
    private long dirtyFlags = -1L;

    static {
        // The timestamp and message text views get fixed indexes 3 and 4; indexes 0 to 2 are the
        // views whose tags the constructor clears.
        sViewsWithIds.put(R.id.txt_timestamp, 3);
        sViewsWithIds.put(R.id.txt_message, 4);
    }

    public MessageItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MessageItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 1, (AutoStateImageView) bindings[1], (ConstraintLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[3]);
        this.avatar.setTag(null);
        this.rootLayout.setTag(null);
        this.timestamp.setTag(null);
        this.setRootTag(root);
        // Created once, with this binding as the callback and id 1; it is attached to the avatar
        // only on a full refresh.
        this.avatarClickListener = new PositionClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // Slot 0 is the message author registered in executeBindings, and it is the only local
        // field slot this binding uses.
        return this.onChangeAuthor((Person) object, fieldId);
    }

    @Override
    public final void onItemClick(int position, View view) {
        // Reads both fields at click time, so a handler set after binding still receives the
        // click; nothing happens if either field is null.
        EventHandler eventHandler = this.eventHandler;
        Comment comment = this.message;
        boolean bl = eventHandler != null;
        boolean bl2 = comment != null;
        if (bl && bl2) {
            eventHandler.onAvatarClick(view, comment.getAuthor());
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean bl = true;
        // Ids 37 and 59 are the only ones handled; any other id returns false.
        if (37 == variableId) {
            this.setEventHandler((EventHandler) variable);
        } else {
            if (59 != variableId) {
                bl = false;
            } else {
                this.setMessage((Message) variable);
            }
        }
        return bl;
    }

    private boolean onChangeAuthor(Person person, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags = 1L | this.dirtyFlags;
            }
            return true;
        }
        return false;
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
        synchronized (this) {
            // Bit 2 appears in no mask in executeBindings, because the handler is only read in
            // onItemClick.
            this.dirtyFlags = 2L | this.dirtyFlags;
        }
        this.notifyPropertyChanged(37);
        super.requestRebind();
    }

    public void setMessage(Message message) {
        this.message = message;
        synchronized (this) {
            this.dirtyFlags = 4L | this.dirtyFlags;
        }
        this.notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long l2;
        synchronized (this) {
            l2 = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Comment comment = this.message;
        // 13 covers author (1), message (4) or full (8), and 12 covers message or full. For
        // example, an author change sets 1, so 1 & 13 reloads the thumbnail while 1 & 12 is 0 and
        // the timestamp is left alone.
        long l3 = 13L & l2;
        Image image = null;
        String createdDate = null;
        if (l3 != 0L) {
            SimplePerson simplePerson = comment != null ? comment.getAuthor() : null;
            // Re-registering on each pass moves observation to the current message's author, or
            // clears it when the message or author is null.
            this.updateRegistration(0, simplePerson);
            image = simplePerson != null ? simplePerson.getImage() : null;
            if ((l2 & 12L) != 0L && comment != null) {
                createdDate = comment.getCreatedDate();
            }
        }
        // The listener never changes, so it is set only on a full refresh.
        if ((8L & l2) != 0L) {
            this.avatar.setOnClickListener(this.avatarClickListener);
        }
        if (l3 != 0L) {
            ImageBindingAdapters.setThumbnailWithSize(this.avatar, image, this.avatar.getResources().getDimension(R.dimen.profile_thumbnail_size));
        }
        if ((l2 & 12L) != 0L) {
            BindingAdaptersKt.setShortChatTime(this.timestamp, createdDate);
        }
    }
}
