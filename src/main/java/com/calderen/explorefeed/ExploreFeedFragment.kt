/*
 * Runs the explore screen: a two-page ViewPager2 of feeds with tabs, a search bar with recent and
 * autocomplete suggestions, a promos strip, a floating action button and a notification badge.
 * onViewCreated builds the views and attaches LiveData observers, onResume registers the page
 * callback and broadcast receiver and reloads promos and the saved search, and onPause removes
 * both registrations. Promo state decides the strip: loaded offers fill it, an empty result loads
 * a native ad in their place, and a failure hides it. The current user's location feeds the promos
 * coordinates, which trigger a promo reload, and the search filters, whose source is passed on to
 * the search view model.
 */
package com.calderen.explorefeed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.calderen.R
import com.calderen.activity.CreatePostActivity
import com.calderen.activity.NotificationsActivity
import com.calderen.adapter.PromoAdapter
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.SearchAutocomplete
import com.calderen.core.api.main.model.search.SearchQuery
import com.calderen.core.model.PromoBanner
import com.calderen.core.repository.ISORepo
import com.calderen.core.repository.SearchFiltersRepo
import com.calderen.core.repository.SearchRepo
import com.calderen.core.repository.SearchSourceRepo
import com.calderen.core.util.network.Status
import com.calderen.feature.explorefeed.OnChildRefreshListener
import com.calderen.feature.explorefeed.OnChildScrollListener
import com.calderen.feature.main.MainActivity
import com.calderen.feature.searchfilters.SearchFiltersActivity
import com.calderen.feature.searchfilters.SearchFiltersViewModel
import com.calderen.feature.searchresult.SearchResultActivity
import com.calderen.fragment.BaseFragment
import com.calderen.isopost.IsoPostFragment
import com.calderen.isopost.PostingSuccessDialog
import com.calderen.search.SearchViewModel
import com.calderen.util.SessionManager
import com.calderen.util.interfaces.ScrollableFragment
import com.calderen.view.BunzSearchView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.core.view.isVisible
import androidx.core.content.ContextCompat

/**
 * Acts as parent of the pager's child feeds: the overrides near the end take their scroll events
 * to shrink or extend the FAB, their promo-change callback to reload, and the ISO posting success
 * callback to show a dialog and reload.
 */
class ExploreFeedFragment : BaseFragment(R.layout.fragment_explore_feed), ScrollableFragment,
    OnChildRefreshListener, OnChildScrollListener, IsoPostFragment.PostingListener {

    private val feedViewModel: PromosViewModel by viewModels()

    /**
     * The factory runs on first access to searchViewModel, so that access must come after the
     * fragment is attached because it calls requireContext.
     */
    private val searchViewModel: SearchViewModel by viewModels {
        SearchViewModel.SearchViewModelFactory(
            SearchRepo.getInstance(requireContext()),
            ISORepo.getInstance()
        )
    }

    private val searchFiltersViewModel: SearchFiltersViewModel by viewModels {
        SearchFiltersViewModel.SearchFiltersViewModelFactory(
            SearchSourceRepo.getInstance(requireContext()),
            SearchFiltersRepo.getInstance(requireContext())
        )
    }

    /**
     * Kept across view recreation: setupViewPager creates the adapter only when this is null, so a
     * new ViewPager2 gets the same adapter instance.
     */
    private var pagerAdapter: FeedPagerAdapter? = null

    private var offersAdapter: PromoAdapter? = null

    /**
     * Holds the ad currently shown in the strip so it can be destroyed when a newer ad replaces it
     * or when the view is destroyed.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Comes from the notifications menu item's action view; it stays null if that view or the
     * badge is missing, and setNotificationBadgeVisible then does nothing.
     */
    private var notificationBadgeView: View? = null

    /**
     * Guards both directions, since registering twice adds a duplicate registration and
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private var receiverRegistered: Boolean = false

    /**
     * Set by the search view's focus callback and read by the toolbar navigation click to choose
     * between resetting the search and opening the drawer.
     */
    private var searchFocused: Boolean = false

    private val intentFilter: IntentFilter by lazy {
        IntentFilter().apply {
            addAction("com.calderen.UPDATE_INTENT")
            addAction("com.calderen.action.UPLOAD_POST_IMAGES")
            addAction("com.calderen.UPDATE_OFFERS")
        }
    }

    /**
     * UPDATE_INTENT shows the badge only for the listed push types, and UPDATE_OFFERS reloads
     * promos; the upload action is in the filter but matches no branch, so it passes through with
     * no effect.
     */
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            when (intent?.action) {
                "com.calderen.UPDATE_INTENT" -> {
                    // A missing extra yields 0, which is not in the list, so the badge is left as
                    // it is.
                    val intType = intent.getIntExtra("push_type", 0)
                    if (intType == 2 ||
                        intType == 3 ||
                        intType == 4 ||
                        intType == 12 ||
                        intType == 13) {
                        setNotificationBadgeVisible(true)
                    }
                }

                "com.calderen.UPDATE_OFFERS" -> {
                    feedViewModel.loadPromos()
                }
            }
        }
    }

    /**
     * Stored in a field so onPause can unregister the same instance that onResume registered.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            updateFabForPosition(position)
        }
    }

    /**
     * Null sources are skipped, so the search view model keeps whatever source it already had.
     */
    private fun observeSearchSource() {
        searchFiltersViewModel.sourceData.observe(viewLifecycleOwner, Observer { source ->
            if (source != null) {
                searchViewModel.setSearchSource(source)
            }
        })
    }

    private fun observeCurrentUser() {
        AuthUserRepo.getInstance().observeCurrentUser(requireContext())
            .observe(viewLifecycleOwner, Observer { person ->
                if (person == null) {
                    return@Observer
                }
                // The location may be null, in which case null coordinates are passed on.
                feedViewModel.setCoordinates(person.location?.coords)
                searchFiltersViewModel.applyLocation(person.location, true)
            })
    }

    private fun handleNotifications() {
        // The badge is hidden only when the stored unread follow-notification count is zero; the
        // notifications screen opens either way.
        if (SessionManager.getFollowNotifUnreadCountFromPreferences(activity) == 0) {
            setNotificationBadgeVisible(false)
        }
        NotificationsActivity.start(requireActivity(), false)
    }

    /**
     * Called from onResume, after a successful post, on promo changes and after scrollToTop.
     */
    private fun resetFeeds() {
        feedViewModel.loadPromos()
        searchFiltersViewModel.fetchSavedSearch()
    }

    private fun registerUpdateReceiver() {
        if (!receiverRegistered) {
            requireActivity().registerReceiver(updateReceiver, intentFilter)
            receiverRegistered = true
        }
    }

    /**
     * The bar is reset and the keyboard hidden even for a null query; only a non-null query is
     * saved and opens the results screen.
     */
    private fun performSearch(query: String?) {
        // Reset search bar
        view?.findViewById<BunzSearchView>(R.id.searchView)?.reset()

        hideKeyboard()

        if (query != null) {
            searchViewModel.saveQuery(query)
            SearchResultActivity.start(requireActivity(), query)
        }
    }

    private fun setupFab() {
        // The action depends on the pager page at click time: page 0 starts post creation, page 1
        // opens the ISO repost dialog, any other page does nothing.
        requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab).setOnClickListener {
            with(requireView().findViewById<ViewPager2>(R.id.vp_explore_feed)) {
                when (currentItem) {
                    0 -> openCreatePost()
                    1 -> openIsoRepostDialog()
                }
            }
        }
    }

    private fun setOffersVisible(visible: Boolean) {
        requireView().findViewById<RecyclerView>(R.id.rv_offers).apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun setupOffersList() {
        offersAdapter = PromoAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_offers)
            .apply { adapter = offersAdapter }
    }

    private fun setupSearchView() {

        view?.findViewById<BunzSearchView>(R.id.searchView)?.setListener(object :
            BunzSearchView.SearchListener {
            override fun onBackClicked() {
                // The city name is the filter view model's current value and may still be null if
                // it has not loaded.
                SearchFiltersActivity.navigate(
                    requireActivity(),
                    searchFiltersViewModel.cityName.value
                )
            }

            override fun onSearchSubmitted(query: String?) {
                performSearch(query)

            }

            // Every non-null change, including an empty string, starts a search; a null text is
            // ignored.
            override fun onTextChanged(text: CharSequence?) {
                if (text != null) {
                    searchViewModel.search(text.toString())
                }
            }

            override fun onClearClicked() {
                searchViewModel.clearQuery()
            }

            override fun onRecentQuerySelected(suggestion: BunzSearchView.Suggestion<*>) {
                // Suggestion types are paired with payloads: RecentType carries a
                // SearchAutocomplete (from observeAutocomplete) and AutocompleteType carries a
                // SearchQuery (from observeRecentQueries). A payload of any other class fails the
                // cast and nothing happens.
                if (suggestion.type == BunzSearchView.SuggestionType.RecentType) {
                    val query = suggestion.payload as? SearchAutocomplete
                    if (query != null) performSearch(query.text)

                } else if (suggestion.type == BunzSearchView.SuggestionType.AutocompleteType) {
                    val query = suggestion.payload as? SearchQuery
                    if (query != null) performSearch(query.text)
                }
            }

            // Besides restyling the card, toolbar icon and overlay, this sets the flag that
            // changes what the toolbar navigation button does.
            override fun onFocusChanged(v: View, hasFocus: Boolean) {
                searchFocused = hasFocus
                if (hasFocus) {
                    view?.findViewById<MaterialCardView>(R.id.cardSearchView)?.cardElevation =
                        resources.getDimensionPixelSize(R.dimen.elevation_default).toFloat()
                    view?.findViewById<Toolbar>(R.id.toolbar)
                        ?.setNavigationIcon(R.drawable.ic_close_dark)
                    view?.findViewById<View>(R.id.v_screen_overlay)?.visibility =
                        View.VISIBLE
                } else {
                    view?.findViewById<MaterialCardView>(R.id.cardSearchView)?.cardElevation =
                        0f
                    view?.findViewById<Toolbar>(R.id.toolbar)
                        ?.setNavigationIcon(R.drawable.ic_hamburger_menu)
                    view?.findViewById<View>(R.id.v_screen_overlay)?.visibility = View.GONE
                }
            }

            override fun onSuggestionSelected(suggestion: BunzSearchView.Suggestion<*>) {
                // Only SearchQuery payloads, which observeRecentQueries attaches, lead to a
                // deletion; autocomplete entries carry SearchAutocomplete and are ignored.
                val query = suggestion.payload as? SearchQuery
                if (query != null) searchViewModel.deleteRecentQuery(query)
            }
        })

        // Tapping the dimmed overlay drops focus, and the focus callback then hides the overlay
        // and restores the toolbar.
        view?.findViewById<View>(R.id.v_screen_overlay)?.setOnClickListener {
            view?.findViewById<BunzSearchView>(R.id.searchView)?.clearSearchFocus()
            hideKeyboard()
        }

    }

    private fun setupToolbar() {

        val badge = view?.findViewById<Toolbar>(R.id.toolbar)
            ?.menu?.findItem(R.id.action_notifications)?.actionView

        notificationBadgeView =
            badge?.findViewById<View>(R.id.v_explore_feed_menu_notification_badge)

        // The navigation icon is a close icon while search has focus and a menu icon otherwise,
        // and this click matches that: reset the search or open the drawer.
        view?.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            if (searchFocused) {
                // Reset search bar
                view?.findViewById<BunzSearchView>(R.id.searchView)?.reset()
                hideKeyboard()
            } else {
                (requireActivity() as? MainActivity)?.openDrawer()
            }
        }

        badge?.setOnClickListener {
            handleNotifications()
        }
    }

    private fun setupViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = FeedPagerAdapter(this)
        }
        requireView().findViewById<ViewPager2>(R.id.vp_explore_feed).adapter = pagerAdapter

        // Maps the selected page position directly to the promos region id, which scrollToTop
        // later reads; this anonymous callback is registered once per created view and is not
        // removed in onPause.
        requireView().findViewById<ViewPager2>(R.id.vp_explore_feed)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    feedViewModel.setRegionId(position)
                }
            })

        // Swiping is disabled, so pages change only through the tabs that TabLayoutMediator links
        // to the pager.
        requireView().findViewById<ViewPager2>(R.id.vp_explore_feed).isUserInputEnabled = false

        // Only positions 0 and 1 get a label and icon; any other tab would stay blank.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tabs),
            requireView().findViewById(R.id.vp_explore_feed)
        ) { tab, position ->
            when (position) {
                0 -> {
                    tab.setText(getString(R.string.nav_item_trade))
                    tab.icon = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_trade
                    )
                }
                1 -> {
                    tab.setText(getString(R.string.nav_item_isos))
                    tab.icon = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_iso
                    )
                }
            }
        }.attach()
    }

    private fun openCreatePost() {
        Stats.onPostCreateStart(StatSource.FAB)
        CreatePostActivity.start(activity, 1000)
    }

    private fun openIsoRepostDialog() {
        Stats.onISORepostClick()
        IsoPostFragment.newInstance().show(childFragmentManager, IsoPostFragment.getTag())
    }

    private fun unregisterUpdateReceiver() {
        if (receiverRegistered) {
            requireActivity().unregisterReceiver(updateReceiver)
            receiverRegistered = false
        }
    }

    /**
     * Public and null-safe: before setupToolbar runs, or when the badge view is missing, the call
     * has no effect.
     */
    fun setNotificationBadgeVisible(visible: Boolean) {
        notificationBadgeView?.let { it.isVisible = visible }
    }

    private fun updateFabForPosition(position: Int) {
        // Positions other than 0 and 1 set an empty label.
        val text: String = when (position) {
            0 -> getString(R.string.btn_txt_post_trade)
            1 -> getString(R.string.btn_txt_post_iso)
            else -> ""
        }
        with(requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab)) {
            // The button is hidden, relabelled, then shown again 150 ms later on the main looper,
            // so it animates out and back in with the new text.
            hide()
            // Change the text
            setText(text)
            // Run the second FAB animation after a short delay
            Handler(Looper.getMainLooper()).postDelayed({
                show()
            }, 150)
        }
    }

    private fun loadNativeAd() {
        // Skipped while promos are still loading, so an ad does not race with a pending promo
        // result.
        if (feedViewModel.isLoading) {
            return
        }

        val builder =
            AdLoader.Builder(requireContext(), getString(R.string.admob_claim_btz_native_ad_unit))

        builder.forNativeAd { ad ->
            if (view == null) {
                ad.destroy()
                return@forNativeAd
            }
            // The previous ad is destroyed before the reference is replaced, so only one ad is
            // held; the strip then shows this ad as its single item.
            nativeAd?.destroy()
            nativeAd = ad
            setOffersVisible(true)
            offersAdapter?.submitList(listOf(PromoBanner.UnifiedAd(ad)))
            if (requireActivity().isDestroyed) {
                ad.destroy()
            }
        }

        val adOptions = NativeAdOptions.Builder()
            .setMediaAspectRatio(2)
            .build()

        builder.withNativeAdOptions(adOptions)

        val adLoader = builder.build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    private fun observeFeedUpdates() {
        // Each coordinates value reloads promos, including a value already set when the observer
        // becomes active.
        feedViewModel.coordinates.observe(viewLifecycleOwner, {
            feedViewModel.loadPromos()
        })
    }

    private fun observeMarketingPromos() {
        // Loaded offers become marketing banners, Empty falls back to a native ad and Failure
        // hides the strip; any other state leaves the strip unchanged.
        feedViewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is PromosState.Loaded -> {
                    setOffersVisible(true)
                    offersAdapter?.submitList(state.offers.map {
                        PromoBanner.Marketing(
                            it
                        )
                    })
                }
                is PromosState.Empty -> loadNativeAd()
                is PromosState.Failure -> setOffersVisible(false)
                else -> Unit
            }
        }
    }

    private fun observeRecentQueries() {

        searchViewModel.recentQueries.observe(viewLifecycleOwner, { recentQueries ->
            if (recentQueries != null) {
                // At most three recent queries are shown, and a missing text is shown as an empty
                // label.
                val suggestions = recentQueries.take(3).map { query ->
                    BunzSearchView.Suggestion(
                        BunzSearchView.SuggestionType.AutocompleteType,
                        query.text ?: "",
                        query
                    )
                }
                view?.findViewById<BunzSearchView>(R.id.searchView)
                    ?.setRecentQueriesSuggestions(suggestions)
            }
        })

    }

    private fun observeAutocomplete() {
        searchViewModel.autocompleteResults.observe(viewLifecycleOwner, { resource ->
            if (resource?.status == Status.SUCCESS) {
                val autocompletions = resource.data?.take(3)?.map {
                    BunzSearchView.Suggestion(
                        BunzSearchView.SuggestionType.RecentType,
                        it.text ?: "",
                        it
                    )
                }

                if (autocompletions != null) {
                    view?.findViewById<BunzSearchView>(R.id.searchView)
                        ?.setAutocompleteQueriesSuggestions(autocompletions)
                }
            }
        })
    }

    companion object {
        fun newInstance() = ExploreFeedFragment()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A positive dy shrinks the button; zero or a negative dy extends it.
        if (dy > 0) {
            requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab).shrink()
        } else {
            requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab).extend()
        }
    }

    override fun onPostingSucceeded() {
        PostingSuccessDialog.newInstance()
            .show(childFragmentManager, PostingSuccessDialog.getTag())
        resetFeeds()
    }

    override fun onPromosChanged() {
        resetFeeds()
    }

    override fun onDestroyView() {
        // The ad is destroyed and cleared before the view goes away, so a ad later replaced by a
        // new view does not destroy a stale reference twice.
        nativeAd?.destroy()
        nativeAd = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Uses requireView, so this relies on the view still existing when onPause runs.
        requireView().findViewById<ViewPager2>(R.id.vp_explore_feed)
            .unregisterOnPageChangeCallback(pageChangeCallback)
        unregisterUpdateReceiver()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<ViewPager2>(R.id.vp_explore_feed)
            .registerOnPageChangeCallback(pageChangeCallback)
        registerUpdateReceiver()
        // Reloads promos and the saved search on every resume, including the first one after the
        // view is created.
        resetFeeds()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapters are set up before the observers are attached, so any value a LiveData
        // delivers at once finds the views and adapters ready.
        setupToolbar()
        setupSearchView()
        setupViewPager()
        setupOffersList()
        setupFab()
        observeCurrentUser()
        observeMarketingPromos()
        observeFeedUpdates()
        observeSearchSource()
        observeAutocomplete()
        observeRecentQueries()
    }

    // Scroll only the current fragment
    override fun scrollToTop() {
        // Returns when no page has been selected yet. Otherwise the region id is used as an index
        // into the child fragments, for example id 1 reads the second child; an out-of-range index
        // gives null and nothing happens.
        val regionId = feedViewModel.regionId ?: return

        val fragment = childFragmentManager.fragments.getOrNull(regionId)
        if (fragment is ScrollableFragment) {
            fragment.scrollToTop()
            // The app bar is expanded and feeds reloaded only when the indexed child can scroll.
            requireView().findViewById<AppBarLayout>(R.id.appBar).setExpanded(true)
            resetFeeds()
        }
    }
}
