/*
 * View binding for the post search result fragment layout. inflate creates the tree, and bind
 * looks up seven required children by id, throwing with the name of the first one that is missing.
 * The object keeps the root and those views for callers.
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
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calderen.R;

public final class SearchPostResultBinding {
    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final ContentLoadingProgressBar loadingView;

    @NonNull
    public final RecyclerView postList;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TextView saveSearchText;

    @NonNull
    public final TextView searchResultText;

    /**
     * emptyText is declared at the end of the class, but as a final field it must still be
     * assigned here like the others.
     */
    private SearchPostResultBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout emptyView,
            @NonNull ContentLoadingProgressBar loadingView, @NonNull RecyclerView postList,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView saveSearchText,
            @NonNull TextView searchResultText, @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.postList = postList;
        this.refreshLayout = refreshLayout;
        this.saveSearchText = saveSearchText;
        this.searchResultText = searchResultText;
        this.emptyText = emptyText;
    }

    @NonNull
    public static SearchPostResultBinding bind(@NonNull View rootView) {
        // i is updated before each lookup, so when a lookup returns null and control falls out of
        // the nested ifs, i holds that view's id. For example, if lst_post is missing, i equals
        // R.id.lst_post and the exception names it.
        int i = R.id.empty_view;
        LinearLayout linearLayout = rootView.findViewById(R.id.empty_view);
        if (linearLayout != null) {
            i = R.id.loading_view;
            ContentLoadingProgressBar contentLoadingProgressBar = rootView.findViewById(R.id.loading_view);
            if (contentLoadingProgressBar != null) {
                i = R.id.lst_post;
                RecyclerView recyclerView = rootView.findViewById(R.id.lst_post);
                if (recyclerView != null) {
                    i = R.id.lyt_swipe_refresh;
                    SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.lyt_swipe_refresh);
                    if (swipeRefreshLayout != null) {
                        i = R.id.tv_save_search;
                        TextView textView = rootView.findViewById(R.id.tv_save_search);
                        if (textView != null) {
                            i = R.id.tv_search_result;
                            TextView textView2 = rootView.findViewById(R.id.tv_search_result);
                            if (textView2 != null) {
                                i = R.id.txt_empty;
                                TextView textView3 = rootView.findViewById(R.id.txt_empty);
                                if (textView3 != null) {
                                    // Reached only when all seven lookups succeed; the root must
                                    // be a ConstraintLayout for this cast.
                                    return new SearchPostResultBinding((ConstraintLayout) rootView, linearLayout, contentLoadingProgressBar, recyclerView, swipeRefreshLayout, textView, textView2, textView3);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup ends up here, because every branch that does not return falls through
        // the nested ifs.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static SearchPostResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching false and then calling addView by hand means bind always gets the inflated
        // view, never the parent.
        View view = inflater.inflate(R.layout.fragment_search_post_result, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public final TextView emptyText;
}
