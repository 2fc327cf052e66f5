/*
 * Shows a paged feed of topics with a communities section, driven by HomeTopicsViewModel LiveData
 * that the fragment forwards into CommunityFeedAdapter. Observers are registered in onCreateView,
 * while the adapter they feed is created in onViewCreated. Swipe-to-refresh, scroll tracking and
 * FAB visibility are handled by the fragment itself. A parent can read the community total and FAB
 * visibility through two public read-only LiveData views.
 */
package com.calderen.fragment.topic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calderen.R
import com.calderen.activity.SeeMorePostsActivity
import com.calderen.communities.topic.CommunityFeedAdapter
import com.calderen.community.topic.viewmodel.HomeTopicsViewModel
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.analytics.events.FeedScrollEvent
import com.calderen.core.repository.communities.CommunitiesRepo
import com.calderen.core.repository.communities.TopicsRepo
import com.calderen.core.util.network.Status
import com.calderen.feature.communityexplore.CommunityExploreFragment
import com.calderen.fragment.BaseFragment
import com.calderen.util.interfaces.ScrollableFragment
import com.calderen.view.decoration.DividerItemDecoration

class CommunityFeedFragment : BaseFragment(), ScrollableFragment, SwipeRefreshLayout.OnRefreshListener, CommunityFeedAdapter.CommunityFeedListener {

    /**
     * Backing field for totalSizeLiveData; it is written only by the communities observer, and
     * only when that result is not LOADING.
     */
    private val totalSizeData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    /**
     * Backing field for fabVisibleLiveData; the scroll listener sets it false on any downward
     * scroll and true once item 0 is fully visible.
     */
    private val fabVisibleData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * The factory gets both repositories from the host activity, so the view model cannot be
     * created before the fragment is attached.
     */
    private val viewModel: HomeTopicsViewModel by viewModels(factoryProducer = {
        HomeTopicsViewModel.HomeTopicsViewModelFactory(
                CommunitiesRepo.getInstance(requireActivity()),
                TopicsRepo.getInstance(requireActivity())
        )
    })

    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(requireActivity()) }

    /**
     * Assigned in onViewCreated; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: CommunityFeedAdapter

    val totalSizeLiveData: LiveData<Int>
        get() = totalSizeData

    val fabVisibleLiveData: LiveData<Boolean>
        get() = fabVisibleData

    private fun observeViewModel() {
        viewModel.topics.observe(viewLifecycleOwner, Observer { pagedTopics ->
            adapter.submitPagedList(pagedTopics)
            // The empty-feed state follows each submitted page list, so it turns off again as soon
            // as a non-empty list arrives.
            adapter.setEmptyFeedVisible(pagedTopics.isEmpty())
        })

        viewModel.networkState.observe(viewLifecycleOwner, Observer {
            adapter.setNetworkState(it)
            // API_ERROR shows the message from the server, ERROR shows the generic string, and any
            // other status shows no toast.
            if (it.status == Status.API_ERROR) {
                Toast.makeText(requireActivity(), it.message, Toast.LENGTH_SHORT).show()
            } else if (it.status == Status.ERROR) {
                Toast.makeText(requireActivity(), R.string.error_api_general, Toast.LENGTH_SHORT).show()
            }
        })

        viewModel.refreshState.observe(viewLifecycleOwner, Observer {
            // The spinner stays visible only while the refresh state is LOADING, so both success
            // and failure stop it.
            requireView().findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh).isRefreshing = it.status == Status.LOADING
        })

        viewModel.communities.observe(viewLifecycleOwner, Observer { communities ->
            if (communities?.status != Status.LOADING) {
                totalSizeData.value = communities.totalCount
            }

            communities?.data?.let {
                adapter.submitCommunities(it)
            }
        })

        // Communities and topics are requested here when observation starts, independent of any
        // pull-to-refresh.
        viewModel.refreshCommunities()
        viewModel.refreshTopics()
    }

    override fun onRefresh() {
        // The refresh is logged before the view model reloads.
        Stats.onFeedRefresh(StatSource.FEED_COMMUNITY)
        viewModel.refresh()
    }

    /**
     * The cast throws if the parent fragment is not a CommunityExploreFragment.
     */
    override fun onCommunitiesRequested() {
        (parentFragment as CommunityExploreFragment).selectDiscoverTab()
    }

    override fun onSeeAllCommunities() {
        SeeMorePostsActivity.start(requireActivity())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // post defers the scroll until the RecyclerView has finished its pending layout, so the
        // header position is valid.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            requireView().findViewById<RecyclerView>(R.id.lst_feed_topics).post {
                requireView().findViewById<RecyclerView>(R.id.lst_feed_topics).scrollToPosition(adapter.getHeaderPosition())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        observeViewModel()
        return inflater.inflate(R.layout.fragment_community_feed, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<RecyclerView>(R.id.lst_feed_topics).clearOnScrollListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(R.id.lst_feed_topics).layoutManager = layoutManager

        val divider = DividerItemDecoration(requireActivity(), R.dimen.grid_padding)
        divider.enableTopDivider()
        view.findViewById<RecyclerView>(R.id.lst_feed_topics).addItemDecoration(divider)

        view.findViewById<RecyclerView>(R.id.lst_feed_topics).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Its value rises by 10 after each logged scroll event, so events stop once it reaches
            // the snapshot size.
            private var loadThreshold = 10

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scrolling down hides the FAB; it only reappears once
                // findFirstCompletelyVisibleItemPosition() reports position 0.
                if (dy > 0) {
                    // Scroll down
                    fabVisibleData.value = false
                    // Items left below the last visible one, e.g. a snapshot of 30 with position
                    // 27 visible gives 3, which is under the limit of 5.
                    val diff = adapter.snapshotSize - layoutManager.findLastVisibleItemPosition()
                    if (diff < 5) {
                        // With a snapshot of 30, one event fires at threshold 10 and another at
                        // 20, then the threshold reaches 30 and further scrolls near the end log
                        // nothing until the snapshot grows.
                        if (loadThreshold >= adapter.snapshotSize) {
                            return
                        }
                        trackEvent(FeedScrollEvent(StatSource.FEED_COMMUNITY))
                        loadThreshold += 10
                    }
                } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    // We have reached the top
                    fabVisibleData.value = true
                }
            }
        })

        // The fragment passes itself as the listener, so adapter callbacks arrive at the
        // CommunityFeedListener overrides above.
        adapter = CommunityFeedAdapter(requireActivity(), this)
        view.findViewById<RecyclerView>(R.id.lst_feed_topics).adapter = adapter

        view.findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh).setOnRefreshListener(this)
        view.findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh).setColorSchemeResources(R.color.color_accent, R.color.color_primary_dark)
    }

    override fun scrollToTop() {
        // Posting waits for any pending layout before the smooth scroll to the first item.
        requireView().findViewById<RecyclerView>(R.id.lst_feed_topics).post {
            requireView().findViewById<RecyclerView>(R.id.lst_feed_topics).smoothScrollToPosition(0)
        }
    }

    companion object {
        /**
         * Takes no arguments, so each instance is built the same way.
         */
        fun newInstance() = CommunityFeedFragment()
    }
}
