/*
 * Links FollowUserListFragment's annotated view fields to views in its inflated layout and routes
 * follow button taps to onFollow. unbind reverses this, so the fragment holds no stale view
 * references.
 */
package com.calderen.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.material.appbar.AppBarLayout;

public class FollowUserListFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind throws.
   */
  private FollowUserListFragment target;

  /**
   * Kept only so unbind can take off its click listener.
   */
  private View followButtonView;

  @UiThread
  public FollowUserListFragment_ViewBinding(final FollowUserListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or of another type, and names the
    // quoted field in the message.
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.lyt_coordinator, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.lyt_app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mTxtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'mTxtEmpty'", TextView.class);
    // The button is both a bound field and the source of the onFollow click.
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'mBtnFollow' and method 'onFollow'");
    target.mBtnFollow = Utils.castView(view, R.id.btn_follow, "field 'mBtnFollow'", Button.class);
    followButtonView = view;
    // The debouncing listener filters rapid repeat taps, so one burst does not start two follow
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollow();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lst_friends, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Views are set to null before the button's listener is taken off.
    FollowUserListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mCoordinatorLayout = null;
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
    target.mTxtEmpty = null;
    target.mBtnFollow = null;
    target.mRecyclerView = null;

    followButtonView.setOnClickListener(null);
    followButtonView = null;

  }
}
