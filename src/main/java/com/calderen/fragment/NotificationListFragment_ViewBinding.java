/*
 * Connects the notification fragment's annotated view fields to views found by id in its inflated
 * layout, and sets them back to null on unbind.
 */
package com.calderen.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calderen.R;

public class NotificationListFragment_ViewBinding implements Unbinder {
  private NotificationListFragment target;

  /**
   * Each lookup fails with the quoted field name in its message when the id is missing from source
   * or the view has the wrong type.
   */
  public NotificationListFragment_ViewBinding(NotificationListFragment target,
                                              View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
        "field 'mToolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lyt_swipe_refresh,
        "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lst_activities,
        "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mAdaptiveAdContainer = Utils.findRequiredViewAsType(source,
        R.id.fl_adaptive_ad_container, "field 'mAdaptiveAdContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NotificationListFragment target = this.target;
    // Unbinding works once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mLoadingView = null;
    target.mAdaptiveAdContainer = null;
  }
}
