/*
 * Passes each window insets dispatch for the view on to MainActivity.onApplyWindowInsets and
 * returns the same insets unchanged, so the activity sees them but consumes none.
 */
package com.calderen.feature.main;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public final class MainActivityInsetsListener
implements androidx.core.view.OnApplyWindowInsetsListener
{
  public final MainActivity activity;

  public MainActivityInsetsListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    this.activity.onApplyWindowInsets(view, insets);
    return insets;
  }
}
