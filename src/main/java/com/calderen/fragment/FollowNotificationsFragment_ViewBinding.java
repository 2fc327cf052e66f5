/*
 * Connects FollowNotificationsFragment's five view fields to views in the inflated layout by id,
 * and the fragment keeps the returned Unbinder as viewUnbinder. Each lookup uses ButterKnife's
 * findRequired helpers, which throw IllegalStateException when a view is missing or, for the typed
 * lookups, has the wrong type. unbind nulls every field so the fragment drops its references to
 * the destroyed view, and calling it twice throws.
 */
package com.calderen.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calderen.R;
import com.calderen.view.BunzRecyclerView;

public class FollowNotificationsFragment_ViewBinding implements Unbinder {
  private FollowNotificationsFragment target;

  public FollowNotificationsFragment_ViewBinding(FollowNotificationsFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lyt_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lst_activities, "field 'mRecyclerView'", BunzRecyclerView.class);
    // mEmptyView and mLoadingView are declared as plain View, so these lookups only check that the
    // view exists and not its type.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
  }

  @Override
  public void unbind() {
    FollowNotificationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind call fail at the null check above.
    this.target = null;

    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mLoadingView = null;
  }
}
