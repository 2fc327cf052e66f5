/*
 * Shows one collection's feed as a two-column grid with full-width rows for non-item entries,
 * loads more pages as the user nears the end, and replaces the list on pull-to-refresh. The
 * collection comes from the fragment arguments or saved state, and its id is handed to
 * CollectionViewModel. Each pagedList emission is appended to feedContents, which is then
 * resubmitted to FeedAdapter2. The refreshing flag, set by onRefresh or by the first loading
 * emission, makes the next successful emission clear the list before appending. The loadingMore
 * flag is set by the scroll listener and cleared through the view model's isLoading.
 */
package com.calderen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.calderen.R
import com.calderen.adapter.FeedAdapter2
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.Collection
import com.calderen.core.api.main.model.FeedContent
import com.calderen.core.repository.ItemRepo
import com.calderen.core.util.Resource
import com.calderen.core.util.network.Status
import com.calderen.core.util.preloader.RecyclerViewPreloader
import com.calderen.util.ErrorHandler
import com.calderen.util.ShareUtils
import com.calderen.view.decoration.FeedGridItemDecoration
import com.calderen.viewmodel.CollectionViewModel
import com.calderen.viewmodel.factory.ViewModelFactory
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.ShortDynamicLink

/**
 * Single collection - replaces feed on refresh.
 */
class CollectionFragment : BaseFeedFragment(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var collection: Collection
    /**
     * Stays null until loadShareUrl's task completes, and is only requested for collections that
     * have a title; until it is set, the share action does nothing.
     */
    private var shareUrl: String? = null

    /**
     * The factory runs on first access, so the view model must not be touched before the fragment
     * is attached, because requireContext would throw.
     */
    private val viewModel by viewModels<CollectionViewModel> {
        ViewModelFactory(ItemRepo.getInstance(requireContext().applicationContext, getString(R.string.admob_feed_native_ad_unit)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one written by newInstance and onSaveInstanceState; a missing
        // value fails here with a NullPointerException.
        collection = requireArguments().getParcelable("collection")!!

        Stats.onCollectionView(collection.id, collection.title)

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.collection, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            // Saved state takes precedence over the arguments read in onCreate.
            collection = savedInstanceState.getParcelable("collection")!!
        }

        // Observers are registered against viewLifecycleOwner, so they deliver only while the view
        // exists and are dropped when it is destroyed.
        observeViewModel()

        return inflater.inflate(R.layout.fragment_collection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)

        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setupActionBar()

        setupRecyclerView()
        setupSwipeRefresh()

        // This runs last, after setupRecyclerView has created feedAdapter, which the pagedList
        // observer dereferences with !!.
        viewModel.setCollectionId(collection.id)
    }

    private fun setupActionBar() {
        // An untitled collection gets a blank title, replacing whatever title the action bar
        // already shows, and never gets a built share link.
        if (collection.title == null) {
            (activity as AppCompatActivity).supportActionBar!!.title = " "
        } else {
            (activity as AppCompatActivity).supportActionBar!!.title = collection.title
            loadShareUrl()
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.lst_post)

        recyclerView.setPadding(0, resources.getDimensionPixelSize(R.dimen.grid_padding), 0, 0)
        // With clipping off, rows scroll through the top padding instead of being cut at it.
        recyclerView.clipToPadding = false

        // Allows up to 6 spare grid item views of this type to be kept for reuse.
        recyclerView.recycledViewPool.setMaxRecycledViews(FeedContent.TYPE_ITEM, 6)

        val numColumns = 2
        val layoutManager = GridLayoutManager(activity, numColumns)
        // Feed items take one of the two columns, and every other view type spans the full width.
        // Before the adapter exists, every position spans the full width.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (feedAdapter == null) {
                    numColumns
                } else {
                    if (feedAdapter!!.getItemViewType(position) == FeedContent.TYPE_ITEM)
                        1
                    else
                        numColumns
                }
            }
        }
        recyclerView.layoutManager = layoutManager

        recyclerView.addItemDecoration(FeedGridItemDecoration(requireActivity(), R.dimen.grid_padding))

        // adapter
        feedAdapter = FeedAdapter2(requireActivity(), Glide.with(this))
        // The adapter fills both of the preloader's adapter-side arguments.
        val preloader = RecyclerViewPreloader(
            Glide.with(this),
            feedAdapter!!,
            feedAdapter!!,
            6)
        recyclerView.addOnScrollListener(preloader)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Holds the last value returned by trackImpression, which is passed back on the next
            // call.
            private var previousImpression: String? = null
            private var lastPosition = 0
            private var lastScrollTime = 0L

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (feedAdapter == null) return

                // When the last fully visible row is an ad, an impression is recorded, at most
                // once per 200 ms of scroll callbacks.
                lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                if (feedAdapter!!.getItemViewType(lastPosition) == FeedContent.TYPE_AD) {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastScrollTime < 200) return
                    lastScrollTime = currentTime

                    val impression = feedAdapter!!.trackImpression(lastPosition, previousImpression)
                    if (impression != null) {
                        val isNewImpression = impression != previousImpression
                    }

                    previousImpression = impression
                } else {
                    // Once the first fully visible row is not an ad either, the remembered
                    // impression is dropped, so the same ad can be tracked again after it scrolls
                    // out and back.
                    val firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (feedAdapter!!.getItemViewType(firstPosition) != FeedContent.TYPE_AD) {
                        previousImpression = null
                    }
                }

                // scrollPosition holds the view model's totalCount. Paging is skipped until that
                // total reaches 20, for example a first page of 15 never triggers loadMore.
                if (scrollPosition < 20) {
                    return
                }

                // Asks for the next page when the last fully visible position is within 10 of the
                // end, e.g. position 40 of 50 items. This happens only while scrolling down and
                // with no load in flight. loadingMore is set here and cleared by the view
                // model's isLoading.
                if (lastPosition >= feedContents.size - 10) {
                    if (dy > 0) { // scrolling down
                        if (!loadingMore) {
                            loadingMore = true

                            viewModel.loadMore()

                            Stats.onCollectionScroll(collection.id, collection.title)
                        }
                    }
                }
            }
        })

        recyclerView.adapter = feedAdapter
    }

    private fun setupSwipeRefresh() {
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh)
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeResources(R.color.color_accent, R.color.color_primary_dark)
    }

    private fun observeViewModel() {
        viewModel.pagedList.observe(viewLifecycleOwner, object : Observer<Resource<List<FeedContent>>> {
            override fun onChanged(posts: Resource<List<FeedContent>>) {
                // An API_ERROR shows the server's message, while a plain ERROR shows a generic
                // string. In both cases the spinner stops and refreshing is cleared, so a later
                // success appends rather than replaces.
                if (posts.status == Status.API_ERROR || posts.status == Status.ERROR) {
                    val message = if (posts.status == Status.API_ERROR) {
                        posts.message
                    } else {
                        getString(R.string.error_api_general)
                    }

                    ErrorHandler.handleWithLogging(requireContext(), message, this@CollectionFragment.javaClass.simpleName)

                    requireView().findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh).setRefreshing(false)
                    refreshing = false

                    return
                }

                val postList = posts.data
                if (postList != null) {
                    // If the first loading emission into an empty list already carries rows,
                    // refreshing is set. For example, 10 rows delivered while loading followed by
                    // 20 on success leaves 20 rows, not 30.
                    if (posts.status == Status.LOADING && feedContents.isEmpty()) {
                        if (postList.isNotEmpty()) {
                            refreshing = true
                        }
                    }

                    if (refreshing && posts.status == Status.SUCCESS) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh).setRefreshing(false)
                        feedContents.clear()
                        refreshing = false
                    }

                    feedContents.addAll(postList)
                    // The same mutable list instance is resubmitted each time.
                    feedAdapter!!.submitList(feedContents)
                }
            }
        })
        viewModel.totalCount.observe(viewLifecycleOwner, Observer { total -> scrollPosition = total })
        // This is where the loadingMore flag set by the scroll listener is cleared.
        viewModel.isLoading.observe(viewLifecycleOwner, Observer { loading -> loadingMore = loading })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("collection", collection)
    }

    override fun onRefresh() {
        Stats.onCollectionRefresh(collection.id, collection.title)

        // The flag makes the next SUCCESS emission clear feedContents before adding the fresh
        // first page.
        refreshing = true

        viewModel.resetCursor()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share_collection -> {
                // The item is consumed even when shareUrl is still null, in which case nothing is
                // shown.
                shareUrl?.let { ShareUtils.showCollectionBottomSheet(requireActivity(), collection, it) }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun loadShareUrl() {
        if (shareUrl != null) return

        ShareUtils.buildCollectionShareUrl(requireActivity(), collection)
            .addOnCompleteListener(requireActivity(), object : OnCompleteListener<ShortDynamicLink> {
                override fun onComplete(task: Task<ShortDynamicLink>) {
                    if (task.isSuccessful) {
                        val shortLink = task.getResult()
                        shareUrl = "${shortLink!!.shortLink}"
                    } else {
                        // On failure, the collection's own shareUrl is used instead of the short
                        // link.
                        shareUrl = collection.shareUrl
                    }
                }
            })
    }

    companion object {
        fun newInstance(collection: Collection): CollectionFragment {
            val fragment = CollectionFragment()
            // The collection is stored under the same key that onCreate reads back with
            // requireArguments.
            fragment.arguments = bundleOf("collection" to collection)

            return fragment
        }
    }
}
