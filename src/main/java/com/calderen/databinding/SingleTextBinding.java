/*
 * Base binding for a single text row. It exposes the root linear layout and declares the text
 * variable whose setter the implementation supplies.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding extends ViewDataBinding {
  public final LinearLayout rootLayout;

  protected String text;

  protected SingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

  public abstract void setText(String text);
}
