/*
 * Abstract binding for a layout that pairs a SwipeRefreshLayout with an included SingleTextBinding
 * empty view; the constructor passes the component, root and local field count to ViewDataBinding
 * and keeps those two views as public fields.
 */
package com.calderen.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calderen.view.BunzRecyclerView;

public abstract class BunzRefreshBinding extends ViewDataBinding {
    public final SwipeRefreshLayout refreshLayout;

    protected BunzRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount
            , BunzRecyclerView bunzRecycler
            , SwipeRefreshLayout refreshLayout
            , SingleTextBinding emptyView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.emptyView = emptyView;
    }

    public final SingleTextBinding emptyView;

}
