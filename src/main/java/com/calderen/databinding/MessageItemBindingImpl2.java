/*
 * Concrete binding for the message row that writes only the message's creation date into the
 * timestamp view through a short chat-time adapter. setMessage ORs in bit 0x1 and requests a
 * rebind. executeBindings reads the date whenever the message bit or the invalidate-all bit is
 * set.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;

public class MessageItemBindingImpl2 extends MessageItemBinding5 {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The two text views in this table fill slots 2 and 3, while slots 0 and 1 are the root and
   * timestamp views.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.txt_timestamp, 2);
    sViewsWithIds.put(R.id.txt_message, 3);
  }

  // Dirty flag: 0x1 message, 0x2 invalidate all
  private  long dirtyFlags = -1;
  public MessageItemBindingImpl2(DataBindingComponent bindingComponent, View root) {
    // Four slots in all: the two bound views plus the two ids in the table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private MessageItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.rootLayout.setTag(null);
    this.timestampView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 falls inside the 0x3 mask, so the pass scheduled by the constructor always binds
        // the timestamp.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // 59 is the id setMessage passes to notifyPropertyChanged. Any other id returns false.
    if (59 == variableId) {
      setMessage((com.calderen.core.api.main.model.Message) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMessage(com.calderen.core.api.main.model.Message Message) {
    this.message = Message;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(59);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and cleared under the lock so a setMessage call during this pass schedules
    // another one.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.calderen.core.api.main.model.Message message = this.message;
    java.lang.String messageCreatedDate = null;

    if ((dirtyFlags & 0x3L) != 0) {



            // A null message leaves the date null, and that null is still passed to the adapter.
            if (message != null) {
                // read message.createdDate
                messageCreatedDate = ((com.calderen.core.api.main.model.Comment) message).getCreatedDate();
            }
    }

    if ((dirtyFlags & 0x3L) != 0) {
        com.calderen.BindingAdaptersKt.setShortChatTime(this.timestampView, messageCreatedDate);
    }
  }
}
