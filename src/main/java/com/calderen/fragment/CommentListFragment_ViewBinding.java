/*
 * Looks up CommentListFragment's recycler, loading and empty views in the inflated layout and
 * assigns them to its fields; unbind sets them back to null.
 */
package com.calderen.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calderen.R;
import com.calderen.view.BunzRecyclerView;

public class CommentListFragment_ViewBinding implements Unbinder {
  private CommentListFragment target;

  public CommentListFragment_ViewBinding(CommentListFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a BunzRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lst_comments, "field 'mRecyclerView'", BunzRecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  public void unbind() {
    CommentListFragment target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind throws instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
  }
}
