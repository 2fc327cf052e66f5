/*
 * Shows search results in a grid that loads more pages while the user scrolls, refreshes on swipe
 * and lets the user save the query. A query from the arguments or from updateQuery goes to
 * SearchResultViewModel. Its results, totalCount and loading streams feed the inherited
 * feedContents list, the count header, scrollPosition and the loadingMore flag. The refreshing
 * flag, set before a search or refresh, makes the next successful result replace the list instead
 * of appending to it, and scrollToTopPending makes the next adapter change jump back to the first
 * item. The adapter data observer is built in onCreate, registered in setupRecyclerView and
 * unregistered in onDetach, so onCreate has to run before the view is set up.
 */
package com.calderen.feature.searchresult.grid

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.calderen.R
import com.calderen.adapter.FeedAdapter2
import com.calderen.core.api.main.model.FeedContent
import com.calderen.core.repository.ItemRepo
import com.calderen.core.repository.SearchFiltersRepo
import com.calderen.core.util.network.Status
import com.calderen.core.util.preloader.RecyclerViewPreloader
import com.calderen.databinding.SearchPostResultBinding
import com.calderen.feature.savedsearch.SavedSearchActivity
import com.calderen.fragment.GridFragment
import com.calderen.util.SessionManager
import com.calderen.util.interfaces.KeyboardAwareScrollListener
import com.calderen.view.decoration.GridItemDecoration
import androidx.core.view.isVisible

class SearchResultFragment : GridFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set when a new query starts; the data observer's next callback posts a scroll to position 0
     * and clears it.
     */
    private var scrollToTopPending = false

    /**
     * The factory needs a context to build both repositories, so viewModel can only be read once
     * the fragment is attached.
     */
    private val viewModel by viewModels<SearchResultViewModel> {
        SearchResultViewModel.Factory(
            ItemRepo.getInstance(requireContext().applicationContext, getString(R.string.admob_feed_native_ad_unit)),
            SearchFiltersRepo.getInstance(requireContext()))
    }

    private var binding: SearchPostResultBinding? = null

    /**
     * Set only when the host context implements the listener; each vertical scroll of the list is
     * then passed on to it.
     */
    private var keyboardListener: KeyboardAwareScrollListener? = null

    /**
     * lateinit because it reads the fragment's binding and adapter fields; it is created in
     * onCreate, before any view exists.
     */
    private lateinit var dataObserver: RecyclerView.AdapterDataObserver

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is KeyboardAwareScrollListener) {
            keyboardListener = context
        }
    }

    private fun setupRecyclerView() {
        binding?.postList?.layoutManager = getLayoutManager()
        binding?.postList?.addItemDecoration(GridItemDecoration(requireContext(), R.dimen.grid_padding))

        // Lets the shared pool keep up to six recycled views of view type 1000.
        binding?.postList?.recycledViewPool?.setMaxRecycledViews(1000, 6)

        feedAdapter = FeedAdapter2(requireActivity(), Glide.with(this))

        // The adapter is passed as both providers for the preloader, with 6 as the count argument.
        binding?.postList?.addOnScrollListener(
            RecyclerViewPreloader(
                Glide.with(this), feedAdapter!!,
                feedAdapter!!, 6
            )
        )

        feedAdapter?.registerAdapterDataObserver(dataObserver)
        binding?.postList?.adapter = feedAdapter

        // This listener's fields persist across scroll events and track ad impressions for the
        // current view only.
        binding?.postList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var lastUpdateTime: Long = 0
            private var lastImpression: String? = null
            private var itemCount = 0
            private var position = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (feedAdapter != null && getLayoutManager() != null) {
                    // The last fully visible item is the reference for both ad tracking and
                    // paging.
                    position = getLayoutManager().findLastCompletelyVisibleItemPosition()

                    when (feedAdapter!!.getItemViewType(position)) {
                        FeedContent.TYPE_AD -> {
                            val currentTime = System.currentTimeMillis()
                            // Limits ad checks to one every 200 ms. An event 150 ms after the last
                            // check returns at once, so the paging check below is skipped for that
                            // event too.
                            if (currentTime - lastUpdateTime < 200) {
                                return
                            }
                            lastUpdateTime = currentTime

                            // The returned impression is stored so the next call receives it; the
                            // else branch resets it to null once the first visible item is not an
                            // ad.
                            val impression = feedAdapter!!.trackImpression(position, lastImpression)
                            val trackAd = impression != null && impression != lastImpression
                            lastImpression = impression
                        }

                        else -> if (feedAdapter!!.getItemViewType(getLayoutManager().findFirstVisibleItemPosition()) != FeedContent.TYPE_AD) {
                            lastImpression = null
                        }
                    }

                    // scrollPosition holds the total count from totalCount, so a search with fewer
                    // than 20 results never pages.
                    if (scrollPosition < 20) {
                        return
                    }

                    itemCount = feedAdapter!!.itemCount
                    // Pages when within 10 rows of the end while scrolling down. With 40 items,
                    // reaching position 30 calls loadMore once, and loadingMore blocks repeats
                    // until loading ends.
                    if (position >= itemCount - 10 && dy > 0 && !loadingMore) {
                        viewModel.loadMore()
                    }
                }
            }
        })

        if (keyboardListener != null) {
            binding?.postList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    keyboardListener!!.onListScroll(dy)
                }
            })
        }
    }

    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner because observeViewModel runs again each time
        // the view is rebuilt.
        viewModel.results.observe(viewLifecycleOwner) { result ->
            if (result.status == Status.API_ERROR || result.status == Status.ERROR) {
                // API_ERROR shows the server message, or an empty string if none. ERROR shows a
                // generic message. Either way, the loading and refresh spinners stop and the list
                // stays unchanged.
                val msg = if (result.status == Status.API_ERROR) result.message ?: "" else getString(R.string.error_api_general)
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                binding?.loadingView?.hide()
                binding?.refreshLayout?.isRefreshing = false
                refreshing = false
                return@observe
            }

            // The full loading view appears only for an empty list, so later page loads keep the
            // existing items on screen.
            if (result.status == Status.LOADING && feedContents.isEmpty()) {
                binding?.loadingView?.show()
            } else {
                binding?.loadingView?.hide()
            }

            if (result.data != null && result.status == Status.SUCCESS) {
                // The first success after a search or refresh clears the old items, and later
                // pages are appended. With 20 items shown, a refresh that returns 20 leaves 20,
                // not 40.
                if (refreshing) {
                    binding?.refreshLayout?.isRefreshing = false
                    feedContents.clear()
                    refreshing = false
                }
                feedContents.addAll(result.data!!)
                feedAdapter!!.submitList(feedContents)
            }
        }

        // A count of zero shows the empty view and hides the list; any other count does the
        // opposite.
        viewModel.totalCount.observe(viewLifecycleOwner) { count ->
            scrollPosition = count
            binding?.searchResultText?.text = resources.getQuantityString(R.plurals.txt_plural_items_for_trade, count, count)

            binding?.emptyView?.let { it.isVisible = scrollPosition == 0 }
            binding?.postList?.let { it.isVisible = scrollPosition != 0 }
        }

        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            loadingMore = loading
        }
    }

    /**
     * A null or empty query shows the general search prompt and hides the list without calling the
     * view model.
     */
    fun updateQuery(query: String?) {
        if (query == null || query.isEmpty()) {
            binding?.emptyText?.setText(R.string.search_general)
            binding?.emptyView?.let { it.isVisible = true }
            binding?.postList?.let { it.isVisible = false }
            return
        }

        binding?.emptyText?.text = getString(R.string.txt_empty_post_search, query)
        // Both flags are set so that the result replaces the list and the grid returns to the top.
        scrollToTopPending = true
        refreshing = true
        viewModel.search(query)
    }

    /**
     * Reloads the current search; refreshing makes the next successful result replace the list.
     */
    override fun loadData() {
        refreshing = true
        viewModel.refresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                updateEmptyState()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                updateEmptyState()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                updateEmptyState()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                updateEmptyState()
            }

            private fun updateEmptyState() {
                if (scrollToTopPending) {
                    // Posting defers the scroll until the adapter change now being handled is
                    // finished.
                    binding?.postList?.post { binding?.postList?.scrollToPosition(0) }
                    scrollToTopPending = false
                }
                // The list's visibility follows the adapter's dataSize on every change.
                binding?.postList?.let {
                    it.isVisible = (
                        feedAdapter!!.dataSize != 0
                    )
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SearchPostResultBinding.inflate(inflater, container, false)
        observeViewModel()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Removes the preloader, paging and keyboard scroll listeners added in setupRecyclerView
        // before the binding is dropped.
        binding?.postList?.clearOnScrollListeners()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        keyboardListener = null
        // Pairs with the registration in setupRecyclerView.
        feedAdapter?.unregisterAdapterDataObserver(dataObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The hide callback records that the tooltip was shown, so later views skip it.
        if (!SessionManager.hasShownSavedSearchTooltip(activity)) {
            val tooltip = com.github.florent37.viewtooltip.ViewTooltip.on(this, binding?.saveSearchText)

            tooltip.corner(resources.getDimensionPixelSize(R.dimen.post_grid_radius))
            tooltip.position(com.github.florent37.viewtooltip.ViewTooltip.Position.BOTTOM)
            tooltip.color(Color.WHITE)
            tooltip.textColor(androidx.core.content.ContextCompat.getColor(requireActivity(), R.color.text_primary_dark))
            tooltip.text("Want alerts? Save this search!")
            tooltip.clickToHide(true)
            tooltip.align(com.github.florent37.viewtooltip.ViewTooltip.ALIGN.CENTER)
            tooltip.padding(10, 10, 10, 10)
            tooltip.withShadow(true)
            tooltip.duration(2000L)
            tooltip.onHide(object : com.github.florent37.viewtooltip.ViewTooltip.ListenerHide {
                override fun onHide(view: View) {
                    if (activity != null) {
                        SessionManager.setSavedSearchTooltipShown(activity)
                    }
                }
            })

            tooltip.show()
        }

        // A tap does nothing until the view model holds a query.
        binding?.saveSearchText?.setOnClickListener {
            val query = viewModel.query
            if (query != null) {
                SavedSearchActivity.startWithQuery(requireActivity(), query)
            }
        }

        binding?.refreshLayout?.setOnRefreshListener(this)
        binding?.refreshLayout?.setColorSchemeResources(R.color.color_accent, R.color.color_primary_dark)

        setupRecyclerView()

        // After recreation the initial search is not repeated; the view model, which survives
        // configuration changes, still holds the earlier results.
        if (savedInstanceState == null) {
            updateQuery(requireArguments().getString("search_query"))
        }
    }

    companion object {
        /**
         * Stores the query under "search_query", which onViewCreated reads; a null query leads to
         * the general search prompt.
         */
        fun newInstance(query: String?): SearchResultFragment {
            val fragment = SearchResultFragment()
            fragment.arguments = Bundle().apply {
                putString("search_query", query)
            }
            return fragment
        }
    }
}
