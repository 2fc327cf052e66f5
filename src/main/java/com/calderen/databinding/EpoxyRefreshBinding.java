/*
 * Abstract binding exposing a layout's SwipeRefreshLayout and its included SingleTextBinding empty
 * view as public final fields, passing the binding component, root and local field count straight
 * to ViewDataBinding; IsosListBinding extends it.
 */
package com.calderen.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;

public abstract class EpoxyRefreshBinding extends ViewDataBinding {
    public final SwipeRefreshLayout refreshLayout;

    protected EpoxyRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount
            , EpoxyRecyclerView epoxyRecycler
            , SwipeRefreshLayout refreshLayout
            , SingleTextBinding emptyView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.emptyView = emptyView;
    }

    public final SingleTextBinding emptyView;

}
