/*
 * Base class for search-list screen bindings. Its constructor passes the binding component, root
 * view and field count on to ViewDataBinding, and it keeps the included empty-state binding as
 * list.
 */
package com.calderen.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class SearchListBinding extends ViewDataBinding {

    /**
     * SavedSearchBinding3 fills this included binding on a full rebind and flushes it on every
     * pass.
     */
    public final ArticleBaseBinding list;


    protected SearchListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ArticleBaseBinding list
        , ErrorViewBinding errorView
        , RecyclerView lstArticles
        , SwipeRefreshLayout lytSwipeRefresh
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
    }
}
