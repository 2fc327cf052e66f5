/*
 * Gives subclasses a GridLayoutManager whose span count comes from a resource, built in
 * onCreateView before the base view is created. Swipe-to-refresh is routed to the abstract
 * loadData. A span lookup gives FeedContent.TYPE_ITEM positions one span and all others two.
 */
package com.calderen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calderen.R
import com.calderen.core.api.main.model.FeedContent

abstract class GridFragment : BaseFeedFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in onCreateView, so calling getLayoutManager before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var layoutManager: GridLayoutManager

    private fun setupLayoutManager() {
        layoutManager = GridLayoutManager(requireContext(),
                resources.getInteger(R.integer.profile_grid_span)
        )
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            // view type 1000 takes a single column, everything else spans the full row
            override fun getSpanSize(position: Int): Int {
                // When feedAdapter is null, every position takes two spans.
                return if (feedAdapter != null && feedAdapter?.getItemViewType(position) == FeedContent.TYPE_ITEM) {
                    1
                } else {
                    2
                }
            }
        }
    }

    override fun onRefresh() {
        loadData()
    }

    protected abstract fun loadData()

    protected fun getLayoutManager(): GridLayoutManager {
        return layoutManager
    }

    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Runs before super.onCreateView, so the manager is already initialized if
        // getLayoutManager is called during that call.
        setupLayoutManager()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    @Override
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
