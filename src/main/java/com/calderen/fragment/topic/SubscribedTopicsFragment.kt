/*
 * Shows the user's subscribed topics in a paged list with pull-to-refresh and logs a scroll
 * analytics event as the user nears the end. TopicsListViewModel exposes three streams: topics
 * (PagedList), networkState and refreshState. topics fills the adapter and toggles the empty view,
 * and networkState feeds the adapter and reports errors. refreshState drives the spinner and sets
 * scrollPending when a refresh starts. adapterObserver then scrolls back to position 0 on the next
 * data change and clears the flag, so a refreshed list starts at the top.
 */
package com.calderen.fragment.topic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calderen.R
import com.calderen.communities.topic.SearchTopicAdapter
import com.calderen.community.topic.viewmodel.TopicsListViewModel
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.events.FeedScrollEvent
import com.calderen.core.repository.communities.TopicsRepo
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.Status
import com.calderen.fragment.BaseFragment
import com.calderen.util.ErrorHandler
import com.calderen.util.interfaces.ScrollableFragment
import com.calderen.view.decoration.LinearSpacingDecoration

/**
 * Fragment which displays the list of topics the user has subscribed to
 */
class SubscribedTopicsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, ScrollableFragment {
    /**
     * The factory wraps the shared TopicsRepo instance, so the ViewModel reads from the same
     * repository as other screens using getInstance.
     */
    private val topicListViewModel: TopicsListViewModel by viewModels {
        //get topics repo
        TopicsRepo.getInstance(requireActivity())
                .let { TopicsListViewModel.TopicsListViewModelFactory(it) }
    }

    private lateinit var adapter: SearchTopicAdapter
    /**
     * Set when a refresh begins and cleared by adapterObserver after the first data change that
     * follows.
     */
    private var scrollPending = false

    /**
     * Every kind of adapter change goes to the same check, so whichever change the refreshed data
     * causes first triggers the scroll.
     */
    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = scrollToTopIfPending()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = scrollToTopIfPending()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = scrollToTopIfPending()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = scrollToTopIfPending()

        // The flag is cleared right after scrolling, so later page loads during normal scrolling
        // do not jump back to the top.
        private fun scrollToTopIfPending() {
            if (scrollPending) {
                requireView().findViewById<RecyclerView>(R.id.lst_subscribed_topics).scrollToPosition(0)
                scrollPending = false
            }
        }
    }

    private fun observeViewModel() {
        topicListViewModel.topics.observe(viewLifecycleOwner) {
            // The empty view shows only when both the incoming list and the adapter's current
            // snapshot are empty. For example, an empty emission while the adapter still holds 20
            // items keeps it hidden.
            requireView().findViewById<LinearLayout>(R.id.empty_view).visibility =
                if (it.isEmpty() && adapter.snapshotSize == 0) View.VISIBLE else View.GONE

            adapter.submitPagedList(it)
        }

        topicListViewModel.networkState.observe(viewLifecycleOwner) { key: NetworkState ->
            adapter.setNetworkState(key)

            when (key.status) {
                // API errors go to ErrorHandler with the message and this class name for logging,
                // instead of a toast.
                Status.API_ERROR -> {
                    //handle api errors
                    ErrorHandler.handleWithLogging(requireContext(), key.message, javaClass.simpleName)
                }
                Status.ERROR -> {
                    //show Toast for all other general error
                    Toast.makeText(
                            requireContext(), R.string.error_api_general,
                            Toast.LENGTH_SHORT
                    ).show()
                }
                // Only SUCCESS on networkState stops the spinner here, alongside the refreshState
                // observer below.
                Status.SUCCESS -> {
                    //stop the refresh indicator
                    requireView().findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh).isRefreshing = false
                }
                else -> {
                }
            }
        }

        // The spinner mirrors refreshState: it is on while LOADING and off for any other status.
        topicListViewModel.refreshState.observe(viewLifecycleOwner) { state: NetworkState ->
            if (state.status === Status.LOADING) scrollPending = true
            requireView().findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh)
                    .isRefreshing = state.status === Status.LOADING
        }
    }

    /**
     * A swipe triggers a refresh, and the resulting LOADING refreshState arms scrollPending.
     */
    override fun onRefresh() = topicListViewModel.refresh()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        observeViewModel()
        return inflater.inflate(R.layout.fragment_subscribed_topic_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Removes the scroll listener and the data observer attached in onViewCreated.
        requireView().findViewById<RecyclerView>(R.id.lst_subscribed_topics).clearOnScrollListeners()
        adapter!!.unregisterAdapterDataObserver(adapterObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //create a new layout manager
        val layoutManager = LinearLayoutManager(activity)

        //setup UI
        requireView().findViewById<RecyclerView>(R.id.lst_subscribed_topics).apply {
            setLayoutManager(layoutManager)
            addItemDecoration(LinearSpacingDecoration(requireActivity(), R.dimen.grid_padding))
        }

        //track scroll events when approaching the bottom of the list
        requireView().findViewById<RecyclerView>(R.id.lst_subscribed_topics)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    //item count after which the next scroll event is tracked
                    private var loadThreshold = 10
                    // Fires at most one event per ten-item step of growth. With 20 items and item
                    // 16 last visible, 20 - 16 = 4 < 5 and threshold 10 < 20, so the event is
                    // tracked and the threshold becomes 20. Further scrolling over those same 20
                    // items returns early until the list grows past 20.
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        //just return when scrolling up
                        if (dy <= 0) return

                        //check how close we are from the total item count in the list
                        val currentLastItem: Int = layoutManager.findLastVisibleItemPosition()
                        // The snapshot size counts items already loaded, not the full server-side
                        // total.
                        val totalItems: Int = adapter.snapshotSize
                        if (totalItems - currentLastItem < 5) {
                            if (loadThreshold >= totalItems) return
                            trackEvent(FeedScrollEvent(StatSource.FEED_SUBSCRIBED_TOPICS))
                            loadThreshold += 10
                        }
                    }
                })

        //make adapter
        adapter = SearchTopicAdapter(requireActivity())
        // The observer is registered before the adapter receives any list, so the first refresh's
        // changes reach scrollToTopIfPending.
        adapter.registerAdapterDataObserver(adapterObserver)
        requireView().findViewById<RecyclerView>(R.id.lst_subscribed_topics).adapter = adapter

        //init pull refresh
        requireView().findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh).apply {

            // The fragment itself is the refresh listener, through its onRefresh override.
            setOnRefreshListener(this@SubscribedTopicsFragment)
            setColorSchemeResources(R.color.color_accent, R.color.color_primary_dark)
        }

        //load the topics feed
        topicListViewModel.refresh()
    }

    override fun scrollToTop() {
        // Posting defers the smooth scroll until after any pending layout pass on the list.
        requireView().findViewById<RecyclerView>(R.id.lst_subscribed_topics).post { requireView().findViewById<RecyclerView>(R.id.lst_subscribed_topics).smoothScrollToPosition(0) }
    }

    companion object Factory {
        /**
         * Takes no arguments because the fragment needs no input and loads its data from the
         * ViewModel.
         */
        fun newInstance(): SubscribedTopicsFragment {
            return SubscribedTopicsFragment()
        }
    }
}
