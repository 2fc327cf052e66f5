/*
 * Abstract binding for an abuse row: it holds the bound Abuse variable and exposes the TextView
 * passed in as abuseLabel under the name txtTitle.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Abuse;

public abstract class AbuseBinding2 extends ViewDataBinding {
   protected Abuse abuse;

  public final TextView txtTitle;

  protected AbuseBinding2(Object _bindingComponent, View _root, int _localFieldCount, TextView abuseLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtTitle = abuseLabel;
  }
}
