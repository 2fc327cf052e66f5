/*
 * Connects FeedFragment's toolbar field to R.id.toolbar in the inflated view, after the parent
 * PostListFragment_ViewBinding constructor has bound its own fields; unbind clears the toolbar
 * before delegating to the parent.
 */
package com.calderen.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.calderen.R;

public class FeedFragment_ViewBinding extends PostListFragment_ViewBinding {
  private FeedFragment target;

  public FeedFragment_ViewBinding(FeedFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    FeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes a second unbind fail at the null check above instead of clearing the
    // fields twice.
    this.target = null;

    target.mToolbar = null;

    super.unbind();
  }
}
