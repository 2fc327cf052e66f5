/*
 * Base for inbox-style feed screens: it shows a paged list of Activity items in an InboxAdapter,
 * with pull-to-refresh, infinite scroll, an optional banner ad and error reporting. onCreate
 * decides whether this is the chats feed, which sets the view model's mode and whether a banner is
 * shown. onCreateView subscribes to the view model, onViewCreated builds the list, adapter and
 * listeners and starts the first load, and each LiveData emission appends to or replaces the
 * shared activities list before resubmitting it. The flags reloadPending, scrollToTopPending and
 * loadingMore carry state between the refresh entry points, the observers and the scroll listener.
 */
package com.calderen.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.adapter.InboxAdapter
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.analytics.events.FeedScrollEvent
import com.calderen.core.api.main.model.Activity
import com.calderen.core.api.main.model.MessageActivity
import com.calderen.core.repository.ActivitiesRepo
import com.calderen.core.util.Resource
import com.calderen.core.util.network.Status
import com.calderen.util.ErrorHandler
import com.calderen.view.NpaLinearLayoutManager
import com.calderen.viewmodel.ActivitiesViewModel
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar

abstract class BaseListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    protected lateinit var layoutManager: NpaLinearLayoutManager
    lateinit var adapter: InboxAdapter
    /**
     * Set by refreshes; the adapter observer consumes it on the next item-range change or move,
     * scrolls back to the first row, then clears it.
     */
    protected var scrollToTopPending = false
    var snackbar: Snackbar? = null
    var bitmap: Bitmap? = null

    /**
     * Mirrors the view model's isLoading, but the scroll listener also sets it at once so later
     * scroll events don't request the same page again before the LiveData catches up.
     */
    private var loadingMore = false
    /**
     * Last positive total reported by the view model; it stays 0 until one arrives, which keeps
     * infinite scroll off.
     */
    private var totalCount = 0
    /**
     * When true, the next SUCCESS emission replaces the list instead of appending to it and stops
     * the refresh spinner.
     */
    private var reloadPending = false

    private lateinit var adapterObserver: RecyclerView.AdapterDataObserver
    private var adView: AdView? = null
    /**
     * Never reset, so the banner is requested at most once per fragment instance.
     */
    private var adRequested = false
    val activities = ArrayList<Activity>()
    val messageActivities = ArrayList<MessageActivity>()
    /**
     * Stays true until onCreate checks the concrete subclass.
     */
    private var chatsFeed = true

    interface OnMessageActionListener {
        fun onMessageAction(messageActivity: MessageActivity)
    }

    interface OnMessageClickListener {
        fun onMessageClicked(messageActivity: MessageActivity)
    }

    protected abstract fun showKeyboard()

    /**
     * Created lazily on first access in onCreateView, after onCreate has set chatsFeed; the
     * factory receives !chatsFeed, which is true for every subclass other than ChatsFragment.
     */
    private val viewModel: ActivitiesViewModel by viewModels {
        ActivitiesViewModel.Factory(ActivitiesRepo.getInstance(), !chatsFeed)
    }

    /** Load a banner ad.  */
    private fun loadBannerAd() {
        if (adView != null) {
            adView!!.setAdUnitId(getString(R.string.admob_sticky_banner_ad_unit))
            adView!!.setAdSize(computeAdSize())
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.lst_chat)
            // Bottom padding equal to the banner height leaves room below the last row for the ad
            // container.
            recyclerView.setPaddingRelative(
                0,
                0,
                0,
                computeAdSize().getHeightInPixels(requireContext()),
            )
            adView!!.loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Computes an adaptive banner size from the width of the ad container.
     *
     *
     * If the container hasn't been laid out, default to the full screen width.
     */
    private fun computeAdSize(): AdSize {
        val display = requireActivity().windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density
        val adFrame = requireView().findViewById<FrameLayout>(R.id.fl_chat_ad_view_container)
        // Example: before the frame is laid out its width is 0, so a 1080 px screen at density
        // 2.75 gives 1080 / 2.75 = 392.7, truncated to an adaptive width of 392 dp.
        var adWidthPixels = adFrame.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = widthPixels
        }
        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), adWidth)
    }

    private fun observeViewModel() {
        viewModel.pagedList.observe(
            viewLifecycleOwner,
        ) { response: Resource<List<Activity>> ->
            if (response.status == Status.API_ERROR ||
                response.status == Status.ERROR
            ) {
                // API errors carry the server's message and other errors get a generic string; in
                // both cases the list is left unchanged.
                val message = if (response.status == Status.API_ERROR) {
                    response.message
                } else {
                    getString(R.string.error_api_general)
                }
                ErrorHandler.handleWithLogging(
                    requireContext(),
                    message,
                    javaClass.simpleName,
                )
                return@observe
            }
            if (response.data != null) {
                // A LOADING emission with data while the list is still empty marks a reload, so
                // those items show now and are replaced, not duplicated, when SUCCESS arrives.
                if (response.status == Status.LOADING) {
                    if (activities.isEmpty() && !response.data!!.isEmpty()) {
                        reloadPending = true
                    }
                }
                // Only a SUCCESS ends a reload: the spinner stops and the old items are dropped
                // before the new data is added.
                if (reloadPending && response.status == Status.SUCCESS) {
                    val mSwipeRefreshLayout =
                        requireView().findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh)
                    mSwipeRefreshLayout.isRefreshing = false
                    activities.clear()
                    reloadPending = false
                }
                // Without a pending reload the data is appended to what the list already holds.
                activities.addAll(response.data!!)
                val emptyContainer = requireView().findViewById<LinearLayout>(R.id.empty_view)
                emptyContainer.visibility =
                    if (activities.isEmpty()) View.VISIBLE else View.GONE
                adapter.submitList(activities)
            }
        }
        // Zero or negative totals are ignored, so totalCount keeps its last positive value.
        viewModel.totalCount.observe(viewLifecycleOwner) { total ->
            if (total <= 0) return@observe
            totalCount = total
        }
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            loadingMore = isLoading
        }
    }

    /**
     * Asks the view model to refresh; the flag makes the next SUCCESS replace the list rather than
     * extend it.
     */
    fun reloadFeed() {
        reloadPending = true
        viewModel.refresh()
    }

    /**
     * Unlike reloadFeed, this clears the view model's cursor and also schedules a scroll back to
     * the top.
     */
    fun refreshFeed() {
        scrollToTopPending = true
        reloadPending = true
        viewModel.clearCursor()
    }

    override fun onRefresh() {
        // Swipe path; the spinner is turned off in the pagedList observer once the reload
        // succeeds.
        Stats.onFeedRefresh(if (chatsFeed) StatSource.FEED_CHATS else StatSource.FEED_ARCHIVE_CHATS)
        refreshFeed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK from either request reloads the feed, and request 2000 also scrolls back to
        // the top; other codes and results are ignored.
        when (requestCode) {
            1102 -> {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    reloadFeed()
                }
            }
            2000 -> if (resultCode == android.app.Activity.RESULT_OK) {
                scrollToTopPending = true
                reloadFeed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the view model is first read, because its lazy factory reads chatsFeed.
        chatsFeed = this is ChatsFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The observers call requireView, which is safe here only because LiveData bound to
        // viewLifecycleOwner delivers once the view lifecycle is started, after onViewCreated.
        observeViewModel()
        return inflater.inflate(R.layout.fragment_inbox, container, false)
    }

    override fun onDestroyView() {
        if (adView != null) {
            adView!!.destroy()
        }
        super.onDestroyView()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.lst_chat)
        recyclerView.clearOnScrollListeners()
        bitmap?.recycle()
        // Removes the observer and layout listener added in onViewCreated; the layout listener was
        // only added for the chats feed.
        adapter.unregisterAdapterDataObserver(adapterObserver)
        val adFrame = requireView().findViewById<FrameLayout>(R.id.fl_chat_ad_view_container)
        adFrame.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    override fun onPause() {
        // Pause and resume are forwarded to the banner, which exists only for the chats feed.
        if (adView != null) {
            adView!!.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (adView != null) {
            adView!!.resume()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the chats feed gets a banner; its AdView replaces whatever the container held, and
        // the ad is requested from the layout listener once the container has a measured width.
        if (chatsFeed) {
            adView = AdView(requireContext())
            val adFrame = requireView().findViewById<FrameLayout>(R.id.fl_chat_ad_view_container)
            adFrame.removeAllViews()
            adFrame.addView(adView)
            adFrame.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }

        val mSwipeRefreshLayout =
            requireView().findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh)
        mSwipeRefreshLayout.setOnRefreshListener(this)
        mSwipeRefreshLayout.setColorSchemeResources(
            R.color.color_accent,
            R.color.color_primary_dark,
        )
        layoutManager = NpaLinearLayoutManager(requireContext())
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.lst_chat)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL),
        )
        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                private var lastVisiblePosition = 0
                private var itemCount = 0
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    val adapter = recyclerView.adapter
                    itemCount = adapter?.itemCount ?: 0
                    // Example: with totalCount 50 and 30 items loaded, scrolling down until item
                    // 20 is fully visible (20 >= 30 - 10) requests the next page; feeds under 30
                    // items in total, or fully loaded, never page.
                    if (totalCount >= 30 &&
                        itemCount != totalCount &&
                        lastVisiblePosition >= itemCount - 10 &&
                        dy > 0 &&
                        !loadingMore
                    ) {
                        trackEvent(
                            FeedScrollEvent(if (chatsFeed) StatSource.FEED_CHATS else StatSource.FEED_ARCHIVE_CHATS),
                        )
                        loadingMore = true
                        viewModel.loadMore()
                    }
                }
            },
        )
        adapter = InboxAdapter(
            requireContext(),
        )
        recyclerView.adapter = adapter
        // Any item change or move after a refresh scrolls to row 0, posted so it runs after the
        // RecyclerView applies the update; insertions alone don't trigger it.
        adapterObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                if (scrollToTopPending) {
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.lst_chat)
                    recyclerView.post {
                        requireView().findViewById<RecyclerView>(R.id.lst_chat)
                            .scrollToPosition(0)
                    }
                    scrollToTopPending = false
                }
            }

            override fun onItemRangeMoved(
                fromPosition: Int,
                toPosition: Int,
                itemCount: Int,
            ) {
                if (scrollToTopPending) {
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.lst_chat)
                    recyclerView.post {
                        requireView().findViewById<RecyclerView>(R.id.lst_chat)
                            .scrollToPosition(0)
                    }
                    scrollToTopPending = false
                }
            }
        }
        adapter.registerAdapterDataObserver(adapterObserver)
        // showKeyboard is left to subclasses; refresh then starts the first load, whose results
        // reach the observers registered in onCreateView.
        showKeyboard()
        viewModel.refresh()
    }

    /**
     * Runs on each layout pass of the ad container until the first one requests the banner, and
     * stays registered until onDestroyView.
     */
    private val layoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            if (!adRequested) {
                adRequested = true
                loadBannerAd()
            }
        }
}
