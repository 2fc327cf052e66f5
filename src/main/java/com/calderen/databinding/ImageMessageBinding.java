/*
 * Binds an image chat message row. The views are located through mapBindings, and a dirty-flag
 * bitmask records whether the handler, the message or a full invalidation still has to be applied.
 * A rebind does only one thing: it attaches a click listener to the image. That listener's
 * callback is this binding's onItemClick, which hands the view and the current message to the
 * handler.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;
import com.calderen.adapter2.PositionClickListener;

public class ImageMessageBinding extends MessageItemBinding3 implements PositionClickListener.ItemClickCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Gives the timestamp view slot 2 in the 3-slot array that mapBindings fills. The constructor's
   * casts show slot 0 is the root layout and slot 1 the image.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.txt_timestamp, 2);
  }

  private final View.OnClickListener mCallback;

  /**
   * Bit 1 is the handler, bit 2 the message and bit 4 a full invalidation. The -1 start value is
   * replaced by 4 when the constructor calls invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public ImageMessageBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ImageMessageBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means nothing observable is registered, so onFieldChange has no ids
    // to handle and always returns false.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
    );
    this.imageView.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    // The listener is built with this binding as its ItemClickCallback and id 1. It is attached
    // only in executeBindings, so the image has no listener before the first binding pass.
    mCallback = new PositionClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // Any id other than 37 or 59 returns false so the caller knows the variable was not taken.
      if (37 == variableId) {

        setHandler((com.calderen.util.EventHandler) variable);
      }
      else if (59 == variableId) {

        setMessage((com.calderen.core.api.main.model.Message) variable);
      }
      else {
        variableSet = false;
      }
      return variableSet;
  }

  public void setHandler(com.calderen.util.EventHandler handler) {
    // Sets bit 1, which executeBindings never tests. onItemClick reads the handler at click time,
    // so replacing it needs no view update.
    super.handler = handler;
    synchronized(this) {
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(37);
    super.requestRebind();
  }

  public void setMessage(com.calderen.core.api.main.model.Message message) {
    super.message = message;
    synchronized(this) {
      mDirtyFlags |= 2L;
    }
    notifyPropertyChanged(59);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Reading and clearing the flags under the lock means a setter that runs during this pass
      // marks its bit for the next pass instead of being lost.
      mDirtyFlags = 0;
    }
    // Only a full invalidation (bit 4) reattaches the listener.
    if ((dirtyFlags & 0x4L) != 0) {
      this.imageView.setOnClickListener(mCallback);
    }
  }

  @Override
  public final void onItemClick(int position, View view) {
    com.calderen.util.EventHandler handler = super.handler;
    com.calderen.core.api.main.model.Message message = super.message;
    boolean handlerJavaLangObjectNull = false;

    handlerJavaLangObjectNull = (handler) != (null);
    // With no handler the click is dropped. The message is passed even when it is null.
    if (handlerJavaLangObjectNull) {
      handler.onImageMessageClick(view, message);
    }
  }
}
