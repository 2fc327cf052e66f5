/*
 * Connects the toolbar, swipe-refresh layout and recycler view of the transaction list layout to
 * the fragment's fields. Each view is looked up by id and checked against its expected type, and a
 * missing or mistyped view throws. unbind nulls the three fields and the stored target, and a
 * second unbind throws IllegalStateException. The fragment's callbacks check mSwipeRefreshLayout
 * for null because a response can arrive after this clearing.
 */
package com.calderen.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calderen.R;

public class TransactionListFragment_ViewBinding implements Unbinder {
  private TransactionListFragment target;

  public TransactionListFragment_ViewBinding(TransactionListFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lyt_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lst_transaction, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TransactionListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
