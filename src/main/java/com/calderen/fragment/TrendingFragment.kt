/*
 * Shows trending items in a grid fed by a view model, with optional native ads inside the feed and
 * an adaptive banner below it. The view model's trendingItems data drives both the swipe-refresh
 * indicator and the adapter, and pulling to refresh calls refresh on the view model. The user's
 * coordinates, read in onCreate, reach the view model in onViewCreated. The banner is sized and
 * loaded once per created view, on the first global layout of its container. Views are looked up
 * through a per-view cache that onDestroyView clears.
 */
package com.calderen.fragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.adapter.FeedAdapter
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.Item
import com.calderen.core.repository.ItemRepo
import com.calderen.core.util.graphics.GraphicUtils
import com.calderen.core.util.network.Status
import com.calderen.core.util.preloader.RecyclerViewPreloader
import com.calderen.view.decoration.GridSpacingDecoration
import com.calderen.viewmodel.TrendingItemsViewModel
import com.calderen.viewmodel.factory.ViewModelFactory
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class TrendingFragment : ListBaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    companion object {
        fun newInstance(): TrendingFragment {
            return TrendingFragment()
        }
    }

    private var coords: DoubleArray? = null
    /**
     * Built lazily on first access in onCreateView; the repository gets the application context
     * and the feed native ad unit id.
     */
    private val viewModel: TrendingItemsViewModel by viewModels {
        val itemRepo = ItemRepo.getInstance(
            requireContext().applicationContext,
            getString(R.string.admob_feed_native_ad_unit)
        )
        ViewModelFactory(itemRepo)
    }
    private lateinit var preloader: RecyclerViewPreloader<Item>
    private lateinit var adapter: FeedAdapter
    private var adView: AdView? = null
    private lateinit var adLoader: AdLoader
    /**
     * Reset in every onViewCreated so the banner is set up once per view, not on every layout
     * pass.
     */
    private var layoutHandled = false
    private var viewCache: HashMap<Int, View?>? = null

    override fun onRefresh() = viewModel.refresh()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Stats.onFeedView(StatSource.FEED_TRENDING)
        // Without a signed-in user, coords stays null and no coordinates are passed to the view
        // model.
        val user = AuthUserRepo.getInstance().getCurrentUser(requireActivity())
        if (user != null) {
            coords = user.location.coords
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The observer is bound to viewLifecycleOwner, so it receives data only while the view is
        // started, which is after onViewCreated has created the adapter.
        viewModel
            .trendingItems
            .observe(
                viewLifecycleOwner,
                {
                    // update UI
                    val swipeRefreshLayout =
                        findCachedViewById(R.id.lyt_swipe_refresh) as SwipeRefreshLayout
                    // The spinner shows only while the status is LOADING; a result with null data
                    // updates the spinner and leaves the list as it is.
                    swipeRefreshLayout.isRefreshing = it.status == Status.LOADING
                    if (it.data == null) {
                        return@observe
                    }

                    adapter.submitList(it.data)
                }
            )
        val builder = AdLoader.Builder(
            requireActivity(),
            getString(R.string.admob_feed_native_ad_unit)
        )
        // adLoader is assigned below, before any ad can arrive; an ad is passed to the adapter
        // only once the loader reports it is no longer loading.
        builder.forNativeAd { nativeAd ->
            if (!adLoader.isLoading) {
                adapter.setNativeAd(nativeAd)
            }
        }
        adLoader = builder.build()
        return inflater.inflate(R.layout.fragment_collection, container, false)
    }

    override fun onDestroyView() {
        // The banner is destroyed before the view goes away; the lookups below still go through
        // the cache, which is cleared last.
        adView?.destroy()
        super.onDestroyView()
        (findCachedViewById(R.id.lst_post) as RecyclerView).clearOnScrollListeners()
        (findCachedViewById(R.id.fl_collection_ad_view_container) as FrameLayout)
            .viewTreeObserver.removeOnGlobalLayoutListener(
                layoutListener
            )
        clearViewCache()
    }

    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adView = AdView(requireContext())
        layoutHandled = false
        (findCachedViewById(R.id.fl_collection_ad_view_container) as FrameLayout).removeAllViews()
        (findCachedViewById(R.id.fl_collection_ad_view_container) as FrameLayout).addView(adView)
        (findCachedViewById(R.id.fl_collection_ad_view_container) as FrameLayout)
            .viewTreeObserver.addOnGlobalLayoutListener(
                layoutListener
            )
        (requireActivity() as? AppCompatActivity)?.setSupportActionBar(
            findCachedViewById(R.id.toolbar) as Toolbar?
        )
        (requireActivity() as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (requireActivity() as? AppCompatActivity)?.supportActionBar?.setTitle("Trending")
        val numCols = resources.getInteger(R.integer.profile_grid_span)
        val postList = findCachedViewById(R.id.lst_post) as RecyclerView
        val padding = GraphicUtils.dpToPx(16, resources.displayMetrics)
        postList.setPadding(
            postList.paddingLeft,
            padding,
            postList.paddingRight,
            postList.paddingBottom
        )
        postList.clipToPadding = false
        val lm = GridLayoutManager(activity, numCols)
        lm.setSpanSizeLookup(
            object : GridLayoutManager.SpanSizeLookup() {
                // Entries of view type 1000 take one of numCols columns, and every other entry
                // spans the whole row; with numCols 2, two type-1000 entries share a row.
                override fun getSpanSize(position: Int): Int {
                    return if (adapter.getItemViewType(position) != 1000)
                        numCols
                    else
                        1
                }
            }
        )
        postList.layoutManager = lm
        postList.addItemDecoration(GridSpacingDecoration(requireContext()))
        val swipeRefreshLayout =
            findCachedViewById(R.id.lyt_swipe_refresh) as SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(this)
        adapter = FeedAdapter(requireContext(), Glide.with(this))
        postList.setAdapter(adapter)
        preloader = RecyclerViewPreloader(Glide.with(this), adapter, adapter, 3)
        // Registered as a scroll listener so preloading follows scrolling; onDestroyView removes
        // all scroll listeners.
        postList.addOnScrollListener(preloader)
        if (coords != null) viewModel.setCoords(coords!!)
        // Native ads are requested only when flags exist and trendingAd is exactly true; a null
        // feature set or null value counts as off.
        val flags = AuthUserRepo.getInstance().getFeatureFlags(requireActivity())
        if (flags != null) {
            val isAdFeatureEnabled = flags.features?.trendingAd
            if (isAdFeatureEnabled == true) {
                adLoader.loadAd(AdRequest.Builder().build())
            }
        }
    }

    /**
     * Turns the container width into dp for an adaptive banner. Before layout the width is 0, so
     * the screen width is used; for example, 1080 px at density 2.75 gives 392 dp.
     */
    private fun buildAdSize(): AdSize {
        val windowManager = requireActivity().windowManager
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels =
            (findCachedViewById(R.id.fl_collection_ad_view_container) as FrameLayout).width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), adWidth)
    }

    /**
     * Sets the banner unit and size and reserves the banner's height as bottom padding on the
     * list, then loads it. With no adView this does nothing.
     */
    private fun updateBannerAd() {
        adView?.let { view ->
            view.adUnitId = getString(R.string.admob_sticky_banner_ad_unit)
            view.adSize = buildAdSize()
            val list = findCachedViewById(R.id.lst_post) as RecyclerView
            list.setPaddingRelative(
                list.paddingStart,
                list.paddingTop,
                list.paddingEnd,
                buildAdSize().getHeightInPixels(requireContext())
            )
            val adRequest = AdRequest.Builder().build()
            view.loadAd(adRequest)
        }
    }

    /**
     * Fires on every layout pass of the ad container but acts only on the first pass after each
     * view creation, when the container has a measured width.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (!layoutHandled) {
            layoutHandled = true
            updateBannerAd()
        }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    // looks views up once and keeps them until the view is destroyed
    fun findCachedViewById(id: Int): View? {
        // A lookup that finds nothing is stored as null and retried on the next call; with no
        // view, null is returned and nothing is cached.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
