/*
 * Base for fragments that load a list page by page into a reversed vertical RecyclerView.
 * Subclasses override loadData, which runs with true on resume and on pull to refresh, and with
 * false when the scroll listener nears the end of what is loaded. Subclasses set adapter and
 * totalCount, and loadingMore keeps page requests from overlapping. setupRecyclerView must run
 * before postDelayedUpdates, which uses its layout manager and runnables.
 */
package com.calderen.fragment;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calderen.adapter.BaseRecyclerAdapter;
import com.calderen.adapter.MessageAdapter;

public abstract class PagedListFragment extends ListBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
  /**
   * Each fragment instance has its own page size. DirectMessagesFragment sets it to 40 in
   * onCreate.
   */
  int pageSize = 20;
  BaseRecyclerAdapter adapter;
  int totalCount;
  boolean loadingMore;
  LinearLayoutManager layoutManager;
  private Runnable refreshRunnable;
  private Runnable scrollToTopRunnable;

  @Override
  public void onRefresh() {
    loadData(true);
  }

  /**
   * The base step only shows the loading row, and only for a DirectMessagesFragment page request.
   */
  protected void loadData(boolean forceReload) {
    if (!forceReload && this instanceof DirectMessagesFragment) {
      ((MessageAdapter) adapter).setLoading(true);
    }
  }

  void setupRecyclerView(RecyclerView recyclerView) {
    // reverseLayout true draws position 0 at the bottom, so scrolling toward higher positions
    // gives negative dy.
    layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, true);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      int threshold;
      int firstVisible;
      int lastVisible;

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Load the next page once the list is scrolled close to its end
        if (adapter != null && totalCount >= pageSize && (adapter == null || adapter.getItemCount() != totalCount)) {
          firstVisible = layoutManager.findFirstVisibleItemPosition();
          lastVisible = layoutManager.getChildCount();
          // lastVisible holds the visible child count, not a position. Example: 60 items, 12
          // children and firstVisible 40 give a threshold of 58, and 58 - 12 = 46 <= 50, so a page
          // loads if dy < 0 and no load is running.
          threshold = adapter.getItemCount() - 2;
          if (threshold - lastVisible <= firstVisible + 10 && !loadingMore && dy < 0) {
            loadingMore = true;
            loadData(false);
          }
        }
      }
    });
    refreshRunnable = new Runnable() {
      @Override
      public void run() {
        if (isAdded() && getActivity() != null) {
          if (adapter != null) {
            adapter.notifyItemRangeChanged(0, 3);
          }
        }
      }
    };
    scrollToTopRunnable = new Runnable() {
      @Override
      public void run() {
        if (isAdded() && getActivity() != null) {
          if (layoutManager != null && adapter != null) {
            layoutManager.scrollToPosition(0);
          }
        }
      }
    };
  }

  /**
   * The Handler uses the calling thread's looper. Rows 0 to 2 are redrawn after 400 ms, and the
   * scroll to top is scheduled for 500 ms only when the first visible position is below 2, so a
   * user reading further back is not moved.
   */
  public void postDelayedUpdates() {
    Handler handler = new Handler();
    handler.postDelayed(refreshRunnable, 400L);
    if (layoutManager.findFirstVisibleItemPosition() < 2) {
      handler.postDelayed(scrollToTopRunnable, 500L);
    }
  }

  /**
   * Each resume reloads from the first page.
   */
  @Override
  public void onResume() {
    super.onResume();
    loadData(true);
  }
}
