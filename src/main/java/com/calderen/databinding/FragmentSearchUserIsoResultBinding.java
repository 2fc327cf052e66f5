/*
 * View binding for the user search result fragment layout. inflate creates the tree, and bind
 * finds the empty-state views, result list, refresh layout and count text by id, throwing with the
 * name of the first id it cannot find. The root must be a ConstraintLayout, since bind casts it.
 */
package com.calderen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calderen.R;

public final class FragmentSearchUserIsoResultBinding {
  /**
   * Root view returned by getRoot; the other fields are descendants found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView resultItemsText;

  private FragmentSearchUserIsoResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptyLayout, @NonNull RecyclerView resultList,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView emptyText,
      @NonNull TextView resultItemsText) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.resultList = resultList;
    this.refreshLayout = refreshLayout;
    this.emptyText = emptyText;
    this.resultItemsText = resultItemsText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchUserIsoResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params; attaching is done separately, so bind gets the
    // inflated root.
    View root = inflater.inflate(R.layout.fragment_search_user_iso_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchUserIsoResultBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so the error after the block names the failing
    // view.
    int id;
    missingId: {
      id = R.id.ll_search_iso_result_empty;
      LinearLayout emptyLayout = rootView.findViewById(id);
      // Any null result breaks out of the labeled block, skipping the later lookups and the
      // constructor call.
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.rv_search_iso_result_items;
      RecyclerView resultList = rootView.findViewById(id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.srl_search_iso_result_refresh;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_search_iso_result_empty_text;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.tv_search_iso_result_items;
      TextView resultItemsText = rootView.findViewById(id);
      if (resultItemsText == null) {
        break missingId;
      }

      return new FragmentSearchUserIsoResultBinding((ConstraintLayout) rootView, emptyLayout,
          resultList, refreshLayout, emptyText, resultItemsText);
    }
    // Reached only through a break; when all five views are present, the method has already
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
