/*
 * Binds the fragment's grid, refresh layout, loading view, empty view and empty-text fields from
 * the source layout, and nulls them on unbind. The list and refresh layout are required.
 */
package com.calderen.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calderen.R;

public class PostListFragment_ViewBinding implements Unbinder {
  private PostListFragment target;

  public PostListFragment_ViewBinding(PostListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lst_post, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lyt_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Plain findViewById leaves these fields null when the layout lacks them, instead of failing.
    target.mLoadingView = source.findViewById(R.id.loading_view);
    target.mEmptyView = source.findViewById(R.id.empty_view);
    // Optional lookup, so a missing text view leaves the field null.
    target.mTxtEmpty = Utils.findOptionalViewAsType(source, R.id.txt_empty, "field 'mTxtEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    PostListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
    target.mTxtEmpty = null;
  }
}
