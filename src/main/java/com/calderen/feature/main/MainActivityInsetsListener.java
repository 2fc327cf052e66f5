package com.calderen.feature.main;

import android.view.View;

import e.g.l.e0;

public final class MainActivityInsetsListener
implements e.g.l.r
{
  public final MainActivity activity;

  public MainActivityInsetsListener(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Passes each insets update to the activity and returns it unchanged.
   */
  @Override
  public final e0 a(View view, e0 insets) {
    this.activity.onApplyWindowInsets(view, insets);
    return insets;
  }
}
