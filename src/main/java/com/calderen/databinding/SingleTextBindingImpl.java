/*
 * Concrete binding that shows one string variable in a text view. setText ORs in bit 0x1 and
 * requests a rebind. executeBindings passes the new text and the previously set text to
 * setTextIfChanged, then records the new text as the old value.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleTextBindingImpl extends SingleTextBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // views
  private final android.widget.TextView textView;

  // old value
  private String textString;
  // Dirty flag: 0x1 text, 0x2 invalidate all
  private  long dirtyFlags = -1;
  public SingleTextBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Two slots, both bound views: 0 the root layout, 1 the text view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private SingleTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        );
    this.rootLayout.setTag(null);
    this.textView = (android.widget.TextView) bindings[1];
    this.textView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // 30 is the id setText passes to notifyPropertyChanged. Other ids return false.
    if (30 == variableId) {
      setText((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setText(String Text) {
    this.text = Text;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String text = this.text;

    // 0x3 also matches the invalidate-all bit set in the constructor. The first pass therefore
    // binds even if text was never set, passing null.
    if ((dirtyFlags & 0x3L) != 0) {
        com.calderen.BindingAdaptersKt.setTextIfChanged(this.textView, textString, text);
    }
        if ((dirtyFlags & 0x3L) != 0) {
            // Records what was just set so the next pass compares against it.
            textString = text;
        }
  }
}
