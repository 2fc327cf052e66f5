/*
 * Drives a paged, pull-to-refresh list of communities for subclasses that supply the view model
 * and may replace the adapter. Observers set up in onCreateView pass pages to the adapter, switch
 * the empty view and swipe spinner, and report errors. onViewCreated then wires the list, adapter
 * and refresh control and starts a load. A refresh entering LOADING sets scrollPending, which the
 * next page delivery or adapter change consumes by jumping to the top, while a scroll listener
 * logs a feed-scroll event as the user nears the end of a growing list.
 */
package com.calderen.fragment.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calderen.R
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.events.FeedScrollEvent
import com.calderen.core.util.network.Status
import com.calderen.feed.communities.CommunityAdapter
import com.calderen.fragment.BaseFragment
import com.calderen.util.ErrorHandler
import com.calderen.util.interfaces.ScrollableFragment
import com.calderen.view.decoration.LinearSpacingDecoration
import com.calderen.community.viewmodel.CommunityFeedViewModel

abstract class CommunityListFragment : BaseFragment(), ScrollableFragment, SwipeRefreshLayout.OnRefreshListener {
    protected abstract val viewModel: CommunityFeedViewModel
    private lateinit var adapter: CommunityAdapter
    private var scrollPending: Boolean = false

    protected open fun createAdapter(): CommunityAdapter {
        return CommunityAdapter()
    }

    protected fun observeViewModel() {
        viewModel.pagedList.observe(viewLifecycleOwner, Observer { communities ->
            val adapterWasEmpty = adapter.snapshotSize == 0
            if (adapterWasEmpty || scrollPending) {
                scrollPending = false
                requireView().findViewById<RecyclerView>(R.id.lst_communities).scrollToPosition(0)
            }
            // The empty view shows only when the adapter held nothing and the new list is empty
            // too; snapshot 0 with 3 new items hides it, and snapshot 0 with 0 items shows it.
            requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = if (!adapterWasEmpty || !communities.isEmpty()) View.GONE else View.VISIBLE

            adapter.submitPagedList(communities)
        })
        viewModel.networkState.observe(viewLifecycleOwner, Observer { networkState ->
            adapter.setNetworkState(networkState)

            when (networkState.status) {
                Status.SUCCESS -> {
                    // Success clears the spinner here, and the refresh observer below also clears
                    // it once refresh state leaves LOADING.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh).isRefreshing = false
                }
                Status.ERROR -> {
                    Toast.makeText(requireContext(), R.string.error_api_general, Toast.LENGTH_SHORT).show()
                }
                Status.API_ERROR -> ErrorHandler.handleWithLogging(requireContext(), networkState.message, javaClass.simpleName)
                else -> {
                }
            }
        })
        viewModel.refreshState.observe(viewLifecycleOwner, Observer { networkState ->
            if (networkState.status == Status.LOADING) {
                // Consumed by whichever comes first: the next page delivery or an
                // adapterDataObserver callback.
                scrollPending = true
            }
            requireView().findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh).isRefreshing = networkState.status == Status.LOADING
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Observers use viewLifecycleOwner so they detach with the view, and LiveData only
        // delivers once that owner is started, after onViewCreated has assigned adapter.
        observeViewModel()
        return inflater.inflate(R.layout.fragment_community_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        requireView().findViewById<RecyclerView>(R.id.lst_communities).stopScroll()
        // onViewCreated creates a new adapter and registers this observer on it again, so it is
        // unregistered from the current adapter here.
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(activity)
        val communitiesList = requireView().findViewById<RecyclerView>(R.id.lst_communities)
        communitiesList.layoutManager = layoutManager
        communitiesList.addItemDecoration(LinearSpacingDecoration(requireActivity(), R.dimen.grid_padding))
        communitiesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Raised by 10 each time an event is logged, so the event fires about once per 10
            // items of list growth.
            private var loadThreshold = 10
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // With snapshot 25 and last visible 21, the gap 4 is under 5 and threshold 10
                    // is below 25, so the event is logged and the threshold becomes 20. The next
                    // nearby scroll logs again and moves it to 30, after which nothing is logged
                    // until the list passes 30.
                    if (adapter.snapshotSize - lastVisibleItemPosition < 5) {
                        if (loadThreshold >= adapter.snapshotSize) return

                        val statSource = if (this@CommunityListFragment is MyCommunitiesFragment) StatSource.FEED_MY_COMMUNITIES else StatSource.FEED_COMMUNITY_DISCOVER
                        trackEvent(FeedScrollEvent(statSource))
                        loadThreshold += 10
                    }
                }
            }
        })
        adapter = createAdapter()
        adapter.registerAdapterDataObserver(adapterDataObserver)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.lst_communities)
        recyclerView.adapter = adapter

        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh)
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent, R.color.color_primary_dark)
        // Runs on every view creation, so a view rebuilt from the back stack reloads its list.
        viewModel.refresh()
    }

    override fun onRefresh() {
        viewModel.invokeRefresh()
    }

    override fun scrollToTop() {
        // Posting defers the scroll until pending layout passes have run, so it targets the
        // current items.
        requireView().findViewById<RecyclerView>(R.id.lst_communities).post {
            requireView().findViewById<RecyclerView>(R.id.lst_communities).smoothScrollToPosition(0)
        }
    }

    /**
     * Catches item changes that the adapter applies after submitPagedList returns, so a pending
     * top scroll still happens when items land later.
     */
    private var adapterDataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            runScrollToTopIfPending()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            runScrollToTopIfPending()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            runScrollToTopIfPending()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            runScrollToTopIfPending()
        }

        private fun runScrollToTopIfPending() {
            if (scrollPending) {
                requireView().findViewById<RecyclerView>(R.id.lst_communities).scrollToPosition(0)
                scrollPending = false
            }
        }
    }
}
