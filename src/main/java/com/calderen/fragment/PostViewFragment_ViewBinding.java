/*
 * Connects the post fragment's annotated fields and its update-button click to a view tree, and
 * undoes that in unbind. The constructor looks up each view and fails when a required one is
 * missing; unbind clears the fields and the listener so the fragment keeps no references to a
 * destroyed view.
 */
package com.calderen.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rd.PageIndicatorView;

public class PostViewFragment_ViewBinding implements Unbinder {
  private PostViewFragment target;

  private View viewUpdateApp;

  public PostViewFragment_ViewBinding(final PostViewFragment target, View source) {
    this.target = target;

    View view;
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.lyt_app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Plain findViewById, so this field is null when the layout lacks the overlay; the pager and
    // indicator lookups are optional too.
    target.mOverlayView = source.findViewById(R.id.view_overlay);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findOptionalViewAsType(source, R.id.img_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicator = Utils.findOptionalViewAsType(source, R.id.indicator, "field 'mPageIndicator'", PageIndicatorView.class);
    // The update button is optional: its click is wired only when the button exists, and unbind
    // clears the listener only in that case.
    view = source.findViewById(R.id.btn_update_app);
    if (view != null) {
      viewUpdateApp = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onUpdateApp();
        }
      });
    }
  }

  @Override
  public void unbind() {
    PostViewFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mToolbar = null;
    target.mOverlayView = null;
    target.mRecyclerView = null;
    target.mViewPager = null;
    target.mPageIndicator = null;

    if (viewUpdateApp != null) {
      viewUpdateApp.setOnClickListener(null);
      viewUpdateApp = null;
    }
  }
}
