/*
 * Wraps a root LinearLayout and keeps no view references.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class SimpleRootBinding {

  private SimpleRootBinding(@NonNull LinearLayout rootView) {
  }

  @NonNull
  public static SimpleRootBinding bind(@NonNull View rootView) {
    // A null root fails here with NullPointerException named "rootView", and a non-LinearLayout
    // fails the cast.
    Objects.requireNonNull(rootView, "rootView");
    return new SimpleRootBinding((LinearLayout) rootView);
  }

}
