/*
 * Looks up each view in the source layout by id and assigns it to the fragment's matching field,
 * then nulls those fields again when unbind runs. Every lookup here is required, so construction
 * fails if the layout lacks any of these ids.
 */
package com.calderen.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calderen.R;
import com.calderen.view.BunzRecyclerView;

public class PostLikeListFragment_ViewBinding implements Unbinder {
  private PostLikeListFragment target;

  public PostLikeListFragment_ViewBinding(PostLikeListFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lst_like, "field 'mRecyclerView'", BunzRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lyt_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The empty view is kept as a plain View, so no cast is checked for it.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mTxtEmptyLikes = Utils.findRequiredViewAsType(source, R.id.txt_empty_likes, "field 'mTxtEmptyLikes'", TextView.class);
  }

  @Override
  public void unbind() {
    PostLikeListFragment target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyView = null;
    target.mTxtEmptyLikes = null;
  }
}
