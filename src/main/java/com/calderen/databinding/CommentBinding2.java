/*
 * Binds a comment row to its author's avatar and to a transaction amount. Each setter stores its
 * variable, sets one dirty bit and requests a rebind. executeBindings later takes and clears the
 * bits under the lock and updates only the views whose inputs changed. The message's author is
 * observed through slot 0, so a change to the author re-runs the avatar binding. Avatar clicks go
 * through a PositionClickListener back to onItemClick, which hands the author to the handler.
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
import com.calderen.adapter2.PositionClickListener;
import com.calderen.core.api.main.model.Comment;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Message;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.SimplePerson;
import com.calderen.core.api.main.model.Transaction;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;
import com.calderen.view.BtzTextView;

public class CommentBinding2 extends TransactionItemBinding4 implements PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the timestamp view is looked up by id, and mapBindings puts it at index 3. The root
        // layout (0), avatar (1) and amount view (2) are tagged views that the constructor casts
        // from the same array.
        sViewsWithIds.put(R.id.txt_timestamp, 3);
    }
    // last value passed to the amount view, so the text is only set when it changes
    private String lastFormattedAmount;
    // listeners
    private final View.OnClickListener mCallback1;

    public CommentBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings scans the root into an array of 4 view slots, which the private constructor
        // unpacks by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CommentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields: slot 0, which holds the message author
        // registered in executeBindings.
        super(bindingComponent, root, 1
            , (AutoStateImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (BtzTextView) bindings[2]
            , (TextView) bindings[3]
            );
        // Clears the binding tags that the inflated layout placed on the bound views.
        this.imgAvatar.setTag(null);
        this.lytRoot.setTag(null);
        this.txtAmount.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 1);
        // The constructor ends by setting bit 0x10, so the first pass binds the click listener,
        // the avatar and the amount.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The bits are 0x1 for the author, 0x2 for the handler, 0x4 for the message, 0x8 for
            // the transaction and 0x10 for a full rebind. 0x10 is part of every mask
            // executeBindings tests, so setting it alone refreshes every view.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAuthor((Person) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAuthor(Person author, int fieldId) {
        // Only field id 0, the whole-object change, marks the author dirty. Any other field id
        // returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onItemClick(int position, View view) {
        // The handler and message are read when the click happens, so the click uses their current
        // values. If either is null, the click is ignored.
        EventHandler handler = this.handler;
        Comment comment = this.message;
        if (handler != null && comment != null) {
            handler.onAvatarClick(view, comment.getAuthor());
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Ids 37, 59 and 89 are the ids the matching setters pass to notifyPropertyChanged. Any
        // other id returns false to tell the caller this binding does not take that variable.
        if (37 == variableId) {
            setHandler((EventHandler) variable);
        }
        else if (59 == variableId) {
            setMessage((Message) variable);
        }
        else {
            if (89 != variableId) {
                return false;
            }
            setTransaction((Transaction) variable);
        }
        return true;
    }

    public void setHandler(EventHandler handler) {
        this.handler = handler;
        synchronized(this) {
            // Bit 0x2 is in no mask that executeBindings tests: the handler is only read when the
            // avatar is clicked, so setting it updates no view.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public void setMessage(Message message) {
        this.message = message;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The bits are copied and cleared under the lock. A setter that runs during the pass
            // then sets fresh bits and schedules another pass, and its change is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Comment comment = this.message;
        Transaction transaction = this.transaction;
        String transactionFormattedAmount = null;
        // 0x15 covers a full rebind, a new message or an author change. For example, a
        // transaction-only change (0x8) gives 0 here, and the avatar is left alone.
        long authorDirty = 0x15L & dirtyFlags;
        Image authorImage;
        if (authorDirty != 0L) {
            SimplePerson author;
            if (comment != null) {
                author = comment.getAuthor();
            } else {
                author = null;
            }
            // Points observation slot 0 at the current author, or at nothing when the message or
            // author is null, so later author changes reach onFieldChange.
            updateRegistration(0, author);
            if (author != null) {
                authorImage = author.getImage();
            } else {
                authorImage = null;
            }
        } else {
            authorImage = null;
        }
        // 0x18 covers a full rebind or a new transaction. A null transaction leaves the amount
        // null, and that null is then bound.
        long amountDirty = 0x18L & dirtyFlags;
        if (amountDirty != 0L && transaction != null) {
            transactionFormattedAmount = transaction.getFormattedAmount();
        }
        if ((dirtyFlags & 0x10L) != 0L) {
            this.imgAvatar.setOnClickListener(mCallback1);
        }
        if (authorDirty != 0L) {
            ImageView avatarView = this.imgAvatar;
            // The thumbnail is sized from the profile_thumbnail_size dimension. A null image is
            // passed through when there is no author.
            ImageBindingAdapters.setThumbnail(avatarView, authorImage, avatarView.getResources().getDimension(R.dimen.profile_thumbnail_size));
        }
        if (amountDirty != 0L) {
            // The previously bound text is passed in so the view is only updated when the value
            // differs. The cache is updated afterwards, so the next pass compares against what was
            // just bound.
            BindingAdaptersKt.setTextIfChanged(this.txtAmount, lastFormattedAmount, transactionFormattedAmount);
        }
        if (amountDirty != 0L) {
            lastFormattedAmount = transactionFormattedAmount;
        }
    }
    // one bit per variable or observed value waiting to be bound
    private  long dirtyFlags = 0xffffffffffffffffL;
}
