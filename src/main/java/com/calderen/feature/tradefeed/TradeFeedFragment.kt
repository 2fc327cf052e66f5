package com.calderen.feature.tradefeed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.calderen.R
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.FeedContent
import com.calderen.core.api.main.model.Item
import com.calderen.core.api.main.model.Location
import com.calderen.core.repository.ItemRepo
import com.calderen.core.util.preloader.RecyclerViewPreloader
import com.calderen.core.util.network.Status
import com.calderen.core.util.showToast
import com.calderen.feature.explorefeed.OnChildRefreshListener
import com.calderen.feature.explorefeed.OnChildScrollListener
import com.calderen.fragment.BaseFeedFragment
import com.calderen.util.SessionManager
import com.calderen.util.interfaces.ScrollableFragment
import com.calderen.view.decoration.GridSpacingDecoration
import com.calderen.viewmodel.NearbyItemsViewModel
import com.calderen.viewmodel.TrendingItemsViewModel
import com.calderen.viewmodel.factory.ViewModelFactory

class TradeFeedFragment : BaseFeedFragment(), ScrollableFragment, SwipeRefreshLayout.OnRefreshListener {
    private val lst_post get() = requireView().findViewById<RecyclerView>(R.id.lst_post)
    private val lyt_swipe_refresh get() = requireView().findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh)

    // region members

    private val feedViewModel: NearbyItemsViewModel by viewModels {
        // Built lazily on first access, so requireContext() and getString() run only once the
        // fragment is attached.
        ViewModelFactory(
            ItemRepo.getInstance(
                requireContext().applicationContext,
                getString(R.string.admob_feed_native_ad_unit)
            )
        )
    }

    // Fed only the location's coords in requestFeed, never its distance.
    private val locationViewModel: TrendingItemsViewModel by viewModels {
        ViewModelFactory(
            ItemRepo.getInstance(
                requireContext().applicationContext,
                getString(R.string.admob_feed_native_ad_unit)
            )
        )
    }

    // Stays null when the parent does not implement the interface, and is cleared again in
    // onDetach.
    private var parentRefreshListener: OnChildRefreshListener? = null

    private var parentScrollListener: OnChildScrollListener? = null

    private lateinit var layoutManager: GridLayoutManager

    private var preloader: RecyclerViewPreloader<Item>? = null

    /** When set, the next [requestFeed] only updates the trending items */
    private var skipNextLoad: Boolean = false

    // Restored from saved state or read from the user repo in onCreateView, then replaced whenever
    // the observed user's location changes.
    private var location: Location? = null

    // Post returned by the create screen, kept until a feed page contains it or it is dropped.
    private var pendingItem: Item? = null

    // endregion

    // region public methods

    override fun onRefresh() {
        Stats.onFeedRefresh(StatSource.FEED_HOME)
        refreshFeed()
        parentRefreshListener?.onPromosChanged()
    }

    /**
     * Handles the result of creating a new post.
     */
    @Suppress("MagicNumber")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Requests from new post
            1000 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A result without a new_post extra is ignored.
                    val item = data?.getParcelableExtra<Item>("new_post") ?: return
                    // If last item was added dont set and add item, else continue and insert
                    pendingItem?.let {
                        // The same post delivered twice is not inserted a second time.
                        if (item == it) return
                    }
                    pendingItem = item
                    insertPendingItem()
                }
            }
        }
    }

    /**
     * Uses the parent fragment as refresh and scroll listener.
     */
    @Suppress("TooGenericExceptionCaught")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            parentRefreshListener = parentFragment as OnChildRefreshListener
            parentScrollListener = parentFragment as OnChildScrollListener
        } catch (e: ClassCastException) {
            // Parent fragment does not implement the listeners
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Counts every onCreate, including recreation after a configuration change.
        SessionManager.incrementHomeLaunchCount(requireContext())
        Stats.onFeedView(StatSource.FEED_HOME)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_trade_feed, container, false)

        // Use the saved location if there is one, else the user's location
        location =
            if (savedInstanceState == null) {
                AuthUserRepo.getInstance().getUserLocation(requireContext())
            } else {
                // On recreation the saved location wins over the repo value, so the restored feed
                // matches the one shown before.
                savedInstanceState.getParcelable("location")
            }

        observeCurrentUser()
        observeFeed()
        observeItems()

        return view
    }

    override fun onDestroyView() {
        lst_post.clearOnScrollListeners()
        preloader = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        parentRefreshListener = null
        parentScrollListener = null
    }

    override fun onResume() {
        super.onResume()
        // No adapter means the view was never set up, so there is nothing to reload.
        val adapter = feedAdapter ?: return
        // Reload if the list is empty or near the top
        if (adapter.dataSize < 1 || (layoutManager.findLastCompletelyVisibleItemPosition() < 4)) {
            reloadOnResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreateView when the fragment is recreated.
        outState.putParcelable("location", location)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up the swipe to refresh layout
        lyt_swipe_refresh.setOnRefreshListener(this)
        lyt_swipe_refresh.setColorSchemeResources(R.color.color_accent, R.color.color_primary_dark)

        // Set up the recycler view
        setUpList()

        // Set up adapter and object lists
        setUpAdapter()

        // Runs after setUpAdapter because the observers cast feedAdapter and would fail on null.
        requestFeed()
    }

    override fun scrollToTop() {
        // Ignored while the fragment is detached, not resumed or has no activity.
        if (!isAdded || !isResumed || activity == null) return
        scrollListToTop()
        Stats.onFeedScrollToTop(StatSource.FEED_HOME)
    }

    // endregion

    // region private methods

    /**
     * Adds a new posts list that was created by current user.
     */
    private fun insertPendingItem() {
        val item = pendingItem ?: return
        val currentLocation = android.location.Location("current")
        // With fewer than two coords the distance check is skipped and the post is kept.
        val coords = location!!.coords
        if (coords != null && coords.size > 1) {
            currentLocation.latitude = coords[0]
            currentLocation.longitude = coords[1]
            val postLocation = android.location.Location("new_loc")
            postLocation.latitude = item.coords[0]
            postLocation.longitude = item.coords[1]
            // Drop the post if it is outside the feed's distance
            if (currentLocation.distanceTo(postLocation) / 1000 > location!!.distance) {
                pendingItem = null
                return
            }
        }

        val feedObject = FeedContent(item)
        // Don't add duplicate posts
        if (feedContents.contains(feedObject)) {
            pendingItem = null
            return
        }
        // Posts with status 2 and unlisted posts are never shown.
        if (item.status == 2) {
            pendingItem = null
        } else if (item.isListed) {
            // pendingItem stays set here, and is cleared once a feed page containing the post
            // arrives.
            feedContents.add(0, feedObject)
            feedAdapter?.submitList(feedContents)
        } else {
            pendingItem = null
        }
        // Scroll to the recent posts
        lst_post.postDelayed({ lst_post.scrollToPosition((feedAdapter as TradeFeedAdapter).getRecentPostsPosition()) }, 300)
    }

    /**
     * Scroll to the first position in the view.
     */
    private fun scrollListToTop() {
        if (feedAdapter == null) return
        lst_post.smoothScrollToPosition(0)
    }

    /**
     * Set up the [RecyclerView.Adapter] and dependencies for the main content.
     */
    private fun setUpAdapter() {
        // Glide.with(this) ties image requests to this fragment's lifecycle.
        feedAdapter = TradeFeedAdapter(requireContext(), Glide.with(this))
        lst_post.adapter = feedAdapter
        (feedAdapter as TradeFeedAdapter).setCity(location!!.city)

        // Set up preloader for view loading
        if (preloader == null) {
            preloader = RecyclerViewPreloader(
                Glide.with(this),
                feedAdapter!!,
                feedAdapter!!,
                3
            )
            lst_post.addOnScrollListener(preloader!!)
        }
    }

    /**
     * Requests trending items and, unless skipped, feed data for the current location's coords.
     */
    private fun requestFeed() {
        // Does nothing when there is no location or it has no coords, but the skip flag is still
        // reset.
        location?.takeIf { it.coords != null }?.let {
            locationViewModel.setCoords(it.coords)
            if (!skipNextLoad) {
                feedViewModel.updateLocation(it.coords, it.distance)
            }
        }
        // Skip only applies to a single request
        skipNextLoad = false
    }

    /**
     * Observe feed items.
     */
    private fun observeFeed() {
        feedViewModel.items.observe(
            viewLifecycleOwner,
            Observer {
                if (it == null) return@Observer
                // API_ERROR shows the server message, or an empty string when there is none, and
                // ERROR shows the generic text.
                if (it.status == Status.API_ERROR || it.status == Status.ERROR) {
                    showToast(
                        if (it.status == Status.API_ERROR) it.message ?: "" else getString(R.string.error_api_general),
                        Toast.LENGTH_SHORT
                    )
                }
                if (it.data != null) {
                    if (lyt_swipe_refresh.isRefreshing) refreshing = true
                    // Only a SUCCESS page during a refresh replaces the list; every other page
                    // with data is appended.
                    if (it.status == Status.SUCCESS && refreshing) {
                        feedContents.clear()
                        refreshing = false
                    }

                    lst_post.visibility = View.VISIBLE
                    feedContents.addAll(it.data!!)

                    // The pending post has arrived from the server, so it no longer needs
                    // tracking.
                    pendingItem?.let { item ->
                        if (feedContents.contains(FeedContent(item))) {
                            pendingItem = null
                        }
                    }

                    // Update data source in adapter
                    feedAdapter!!.submitList(feedContents)
                }
            }
        )
        feedViewModel.adPageData.observe(
            viewLifecycleOwner,
            Observer {
                if (it == null) return@Observer
                // Total count from the page data; the scroll listener loads more only when it
                // exceeds 20.
                scrollPosition = it.totalCount
                (feedAdapter as TradeFeedAdapter).updateEmptyState(it.meta!!.isSmallPlace, it.meta!!.userPostCount)
            }
        )
        feedViewModel.isLoading().observe(
            viewLifecycleOwner,
            Observer { loading ->
                this.loadingMore = loading
            }
        )
    }

    /**
     * Observe trending items only.
     */
    private fun observeItems() {
        locationViewModel.trendingItems.observe(
            viewLifecycleOwner,
            Observer {
                // The spinner shows only while the list is hidden and trending items are loading.
                lyt_swipe_refresh.isRefreshing = (lst_post.visibility == View.GONE && it.status == Status.LOADING)

                if (it.data != null) {
                    (feedAdapter as TradeFeedAdapter).setTrendingItems(it.data!!)
                    if (lst_post.visibility == View.GONE) {
                        lst_post.visibility = View.VISIBLE
                    }
                }
            }
        )
    }

    /**
     * Observe when current user lands in the app.
     */
    private fun observeCurrentUser() {
        AuthUserRepo.getInstance().observeCurrentUser(requireContext()).observe(
            viewLifecycleOwner,
            Observer { user ->
                // Skip while the user is missing or their location has no coords
                if (user == null || user.location?.coords == null) return@Observer
                // Refresh feed if location has been updated
                if (user.location != location) {
                    // Hidden and cleared before the new request so items from the old location
                    // never mix with the new ones.
                    lst_post.visibility = View.GONE
                    (feedAdapter as TradeFeedAdapter).reset()
                    feedContents.clear()

                    location = user.location
                    // location is assigned first because requestFeed reads it.
                    requestFeed()
                    (feedAdapter as TradeFeedAdapter).setCity(location!!.city)
                }
            }
        )
    }

    /**
     * Refreshes the feed and the trending items.
     */
    private fun refreshFeed() {
        if (!isAdded) return // fragment not attached to a context.

        lyt_swipe_refresh.setRefreshing(true)
        requestFeed()
        // Makes the next SUCCESS page clear the old contents before appending.
        refreshing = true
        feedViewModel.refresh()
        locationViewModel.refresh()
    }

    /**
     * Requests trending items again on resume without reloading the feed.
     */
    private fun reloadOnResume() {
        // requestFeed then updates trending items only, and resets the flag itself.
        skipNextLoad = true
        requestFeed()
        parentRefreshListener?.onPromosChanged()
    }

    /**
     * Set up the [RecyclerView] for loading [Item]s.
     */
    @Suppress("MagicNumber")
    private fun setUpList() {
        val spanCount = resources.getInteger(R.integer.profile_grid_span)
        // Smooth scrolls go through TopSmoothScroller, which sets its own scroll speed.
        layoutManager = object : GridLayoutManager(activity, spanCount) {
            override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
                val smoothScroller = TopSmoothScroller(recyclerView, recyclerView.context)
                smoothScroller.targetPosition = position
                startSmoothScroll(smoothScroller)
            }
        }
        lst_post.layoutManager = layoutManager
        // Keep up to six recycled views of type 1000
        lst_post.recycledViewPool.setMaxRecycledViews(1000, 6)
        lst_post.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            private var recentSection: String? = null
            private var lastUpdateTime = 0L
            // Item count at the last check
            private var lastItemCount = 0
            // First visible item in recyclerview
            private var firstVisible = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (feedAdapter == null) return
                parentScrollListener?.onScrolled(recyclerView, dx, dy)
                firstVisible = layoutManager.findLastCompletelyVisibleItemPosition()
                // While the first visible item is type 2000, section checks run at most once every
                // 200 ms.
                if (feedAdapter!!.getItemViewType(firstVisible) == FeedContent.TYPE_AD) {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastUpdateTime < 200) return
                    lastUpdateTime = currentTime
                    val section = feedAdapter!!.trackImpression(firstVisible, recentSection)
                    if (section != null && section != recentSection) {
                    }
                    recentSection = section
                } else if (feedAdapter!!.getItemViewType(layoutManager.findFirstVisibleItemPosition())
                    != FeedContent.TYPE_AD
                ) {
                    recentSection = null
                }

                // If the total is no more than a page, do not load more
                if (scrollPosition <= 20) return

                // Example: with 50 items, loading starts once the first visible position reaches
                // 40.
                lastItemCount = feedAdapter!!.itemCount
                // Must be within the last 10 items to begin loading more
                val atEndOfList  = firstVisible >= (lastItemCount - 10)
                // Do not try to load more if the view is currently scrolling up
                if (dy > 0 && atEndOfList && !loadingMore) {
                    // Set before loadMore so that further scroll events do not request the same
                    // page again before the loading observer reports.
                    loadingMore = true
                    feedViewModel.loadMore()
                }
            }
        })
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = feedAdapter?.getItemViewType(position)
                // Types 1000 and 5 take one column; every other type, and any position while there
                // is no adapter, spans the full row.
                return if (viewType == FeedContent.TYPE_ITEM || viewType == 5) {
                    1
                } else {
                    spanCount
                }
            }
        }
        lst_post.addItemDecoration(GridSpacingDecoration(requireContext()))
    }

    // endregion

    // region static

    companion object {

        /**
         * Takes no arguments, so nothing is put into a bundle.
         */
        fun newInstance(): TradeFeedFragment {
            return TradeFeedFragment()
        }
    }

    // endregion
}
