/*
 * Hosts the search results screen: it reads a query and an optional search type from the launching
 * intent or saved state, then shows a results fragment chosen by the current search source.
 * SearchFiltersViewModel supplies the source and filter state, which drive the quick-filter chips
 * and swap the fragment whenever the source changes. SearchViewModel supplies autocomplete and
 * recent-query suggestions for the search view and records submitted queries. Each submitted query
 * is pushed onto an in-memory history so that back steps through earlier queries before leaving.
 * An adaptive banner ad is loaded once, after the first layout pass gives its container a measured
 * width.
 */
package com.calderen.feature.searchresult

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.ChangeClipBounds
import android.transition.ChangeTransform
import android.transition.Fade
import android.transition.TransitionSet
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.calderen.R
import com.calderen.activity.AppUpdateActivity
import com.calderen.core.analytics.StatSource
import com.calderen.core.api.main.model.SearchAutocomplete
import com.calderen.core.api.main.model.search.SearchQuery
import com.calderen.core.api.main.model.search.SearchSource
import com.calderen.core.model.SearchType
import com.calderen.core.repository.ISORepo
import com.calderen.core.repository.SearchFiltersRepo
import com.calderen.core.repository.SearchRepo
import com.calderen.core.repository.SearchSourceRepo
import com.calderen.core.util.showToast
import com.calderen.core.util.network.Status
import com.calderen.databinding.SearchResultBinding
import com.calderen.feature.searchfilters.SearchFiltersActivity
import com.calderen.feature.searchfilters.SearchFiltersViewModel
import com.calderen.feature.searchresult.grid.SearchResultFragment
import com.calderen.search.QueryFilter
import com.calderen.search.SearchViewModel
import com.calderen.searchfilters.sheet.SearchDistanceSheet
import com.calderen.searchfilters.sheet.SearchSourcesSheet
import com.calderen.searchfilters.sheet.SortTypeSheet
import com.calderen.searchfilters.sheet.SortUserTypesSheet
import com.calderen.view.BunzSearchView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/**
 * The screen implements QuickFilterListener so the chip controller can route chip taps back to
 * onFilterClick.
 */
class SearchResultActivity : AppUpdateActivity(), QuickFiltersController.QuickFilterListener {

    /**
     * Set in onCreate and cleared in onDestroy; every later access goes through safe calls, so
     * callbacks arriving after destruction touch no views.
     */
    private var binding: SearchResultBinding? = null
    /**
     * The factory pulls the source and filter repositories from their getInstance methods, scoped
     * to this activity through viewModels.
     */
    private val filtersViewModel: SearchFiltersViewModel by viewModels {
        SearchFiltersViewModel.SearchFiltersViewModelFactory(
            SearchSourceRepo.getInstance(this),
            SearchFiltersRepo.getInstance(this),
        )
    }
    /**
     * Serves autocomplete results and recent queries, and stores queries that were submitted.
     */
    private val searchViewModel: SearchViewModel by viewModels {
        SearchViewModel.SearchViewModelFactory(SearchRepo.getInstance(this), ISORepo.getInstance())
    }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity is started, as the result API needs.
     */
    private val filtersLauncher = registerForActivityResult(
        StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only an OK result triggers a reload of the saved search; a cancelled filters screen
            // leaves the current filter state untouched.
            filtersViewModel.fetchSavedSearch()
        }
    }

    /**
     * Mirrors the search view's focus from onFocusChanged and decides what the home button does.
     */
    private var searchFocused: Boolean = false
    private var query: String? = null
    /**
     * A one-shot hint: observeSearchSource consumes a Post value and then sets this back to null.
     */
    private var searchType: SearchType? = null
    /**
     * Stays null if the layout has no quickFilters view, in which case every chip update below is
     * skipped.
     */
    private var chipAdapter: QuickFiltersController? = null

    /**
     * Guards the global layout listener so that refreshAd runs only on the first layout pass.
     */
    private var layoutReady = false
    private var adView: AdView? = null
    /**
     * Submitted query strings in order; the last entry is the query on screen and back pops
     * entries from the end.
     */
    private val queryHistory = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before the content view is set, so this call comes
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        super.onCreate(savedInstanceState)

        binding = SearchResultBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        setupTransitions()

        adView = AdView(this)
        binding?.adViewContainer?.let {
            it.removeAllViews()
            it.addView(adView)
            // The listener fires once the container has been measured, which lets getAdSize read a
            // real width rather than zero.
            it.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }

        // Saved state takes priority over the intent, so a recreated activity keeps the last query
        // rather than the one it was launched with.
        query = savedInstanceState?.getString(KEY_QUERY_TEXT) ?: intent?.getStringExtra(KEY_QUERY_TEXT)
        searchType =
            savedInstanceState?.getSerializable(KEY_SEARCH_TYPE) as? SearchType ?:
                    intent?.getSerializableExtra(KEY_SEARCH_TYPE) as? SearchType

        setupActionBar()
        setupSearchView()
        // The chip controller must exist before the observers below are registered, because their
        // callbacks write to chipAdapter as soon as LiveData delivers a value.
        initChipAdapter()

        // data observers
        observeAutocomplete()
        observeRecentQueries()
        observeSearchSource()
        observeFilterState()
    }

    override fun onDestroy() {
        // The ad is destroyed before the binding is released; the layout listener is then removed
        // while the binding can still reach the container.
        adView?.destroy()
        super.onDestroy()
        binding?.adViewContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        binding = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // The search type is replaced only when the new intent carries one, so an intent without
        // it keeps the current value.
        if (intent.hasExtra(KEY_SEARCH_TYPE)) {
            searchType = intent.getSerializableExtra(KEY_SEARCH_TYPE) as? SearchType
        }
        // Only ACTION_SEARCH intents change the query; the new query goes into the current
        // fragment without touching queryHistory.
        if (Intent.ACTION_SEARCH == intent.action) {
            query = intent.getStringExtra(KEY_QUERY_TEXT)

            binding?.searchView?.setSearchText(query)
            updateFragmentQuery(filtersViewModel.getSource(), query)

            hideSearchKeyboard()
        }

    }

    override fun onBackPressed() {
        // While more than one submitted query is recorded, back removes the last entry and restores
        // the one before it. Only when one entry or none remains does back leave the
        // screen.
        if (queryHistory.size > 1) {
            // Example: with history [shoes, boots], back removes boots and restores shoes in both
            // the search view and the current fragment.
            queryHistory.removeAt(queryHistory.size - 1)
            query = queryHistory.last()
            binding?.searchView?.setSearchText(query)
            updateFragmentQuery(filtersViewModel.getSource(), query)
        } else {
            super.onBackPressed()
            // Leaving the screen uses the same fade and slide-out animation as the toolbar's home
            // button.
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_from_right)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> {
                when {
                    // While the search field has focus, the home button only dismisses the
                    // keyboard and keeps the activity open.
                    searchFocused -> {
                        hideSearchKeyboard()
                    }

                    else -> {
                        supportFinishAfterTransition()
                        overridePendingTransition(
                            android.R.anim.fade_in,
                            R.anim.slide_out_from_right
                        )
                    }
                }
            }
        }
        // The superclass result is returned in every case, including after home has been handled
        // here.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the query and search type so that onCreate can prefer them over the intent after
        // recreation; a search type already consumed is saved as null.
        outState.putString(KEY_QUERY_TEXT, query)
        outState.putSerializable(KEY_SEARCH_TYPE, searchType)
    }

    override fun onFilterClick(id: Int) {
        when (id) {
            // Each chip id opens its own bottom sheet on the support fragment manager; the
            // show-all chip opens the full filters screen instead.
            R.id.cp_search_results_filter_show_all -> {
                openFilters()
            }

            R.id.cp_search_results_filter_sort_type -> {
                SortTypeSheet.show(supportFragmentManager)
            }

            R.id.cp_search_results_filter_search_sources -> {
                SearchSourcesSheet.show(supportFragmentManager)
            }

            R.id.cp_search_results_filter_distance -> {
                SearchDistanceSheet.show(supportFragmentManager)
            }

            R.id.cp_search_results_filter_only_by -> {
                SortUserTypesSheet.show(supportFragmentManager)
            }

            R.id.cp_search_results_filter_reset_all -> {
                // Reset, save and fetch run in this order so that the reloaded saved search
                // reflects the cleared filters before the chips scroll back to the start.
                filtersViewModel.resetFilters()
                filtersViewModel.saveChanges()
                filtersViewModel.fetchSavedSearch()
                binding?.filtersScroll?.smoothScrollTo(0, 0)

                showToast(
                    getString(R.string.txt_filters_were_reset),
                    Toast.LENGTH_SHORT
                )

            }
        }
    }

    /**
     * Builds a new fragment for the source each time, passing the current query, records a search
     * stat and replaces whatever is in the container.
     */
    private fun showSourceFragment(source: SearchSource) {
        val f: Fragment = when (source) {
            // The unqualified name resolves through the import to the grid SearchResultFragment,
            // not the class of the same name in this package.
            SearchSource.SearchSourceTrades -> SearchResultFragment.newInstance(query)
            SearchSource.SearchSourceISOs -> {
                com.calderen.feature.searchresult.iso.SearchResultFragment.newInstance(query)
            }

            SearchSource.SearchSourceUsers -> {
                // Users, topics and communities share this package's fragment class and differ
                // only in the SearchType argument.
                com.calderen.feature.searchresult.SearchResultFragment.newInstance(
                    SearchType.User,
                    query
                )
            }

            SearchSource.SearchSourceTopics -> {
                com.calderen.feature.searchresult.SearchResultFragment.newInstance(
                    SearchType.Topic,
                    query
                )
            }

            SearchSource.SearchSourceCommunities -> {
                com.calderen.feature.searchresult.SearchResultFragment.newInstance(
                    SearchType.Community,
                    query
                )
            }

        }
        SearchStatsTracker.trackSearch(source, query)
        showFragment(f)
    }

    /**
     * Converts the ad width from pixels to density-independent units for the adaptive banner; for
     * example, a 1080 px container at density 2.625 gives 411.
     */
    private fun getAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = (binding?.adViewContainer?.width?.toFloat()) ?: 0f
        // A container that has not been measured yet reports width 0, so the full display width is
        // used instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * The current fragment is whatever was last placed in the result container by showFragment.
     */
    private fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.fl_search_result_fragment_container)
    }

    private fun hideSearchKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The keyboard is hidden through the search view's window token, and the view's focus is
        // then cleared.
        imm?.hideSoftInputFromWindow(binding?.searchView?.windowToken, 0)
        binding?.searchView?.clearSearchFocus()
    }

    private fun refreshAd() {
        // Unit id, size and request are set on every call; layoutListener calls this only once.
        adView?.let {
            it.adUnitId = getString(R.string.admob_sticky_banner_ad_unit)
            it.adSize = getAdSize()
            val adRequest = AdRequest.Builder().build()
            it.loadAd(adRequest)
        }
    }

    private fun observeRecentQueries() {
        // Shows at most the first three recent queries, each labelled with its text or an empty
        // string when the text is null.
        searchViewModel.recentQueries.observe(this) {
            it?.let { queries ->
                val suggestions = queries.take(3).map { SearchQuery ->
                    BunzSearchView.Suggestion(
                        BunzSearchView.SuggestionType.AutocompleteType,
                        SearchQuery.text ?: "",
                        SearchQuery
                    )
                }
                binding?.searchView?.setRecentQueriesSuggestions(suggestions)
            }
        }
    }

    private fun observeAutocomplete() {
        // Only SUCCESS updates the suggestions; error and loading states leave whatever
        // suggestions were shown before.
        searchViewModel.autocompleteResults.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let { results ->
                        val suggestions = results.take(3).map { SearchQuery ->
                            BunzSearchView.Suggestion(
                                BunzSearchView.SuggestionType.RecentType,
                                SearchQuery.text ?: "",
                                SearchQuery
                            )
                        }
                        binding?.searchView?.setAutocompleteQueriesSuggestions(suggestions)
                    }
                }

                Status.ERROR, Status.API_ERROR -> {
                }

                Status.LOADING -> {
                }
            }
        }
    }

    private fun observeFilterState() {
        filtersViewModel.filtersCount.observe(this) { count ->
            chipAdapter?.setResetEnabled(count > 0)
        }
        filtersViewModel.sortByRelevance.observe(this) { sortByRelevance ->
            chipAdapter?.setSortTypeHighlighted(sortByRelevance)
        }
        filtersViewModel.distanceChanged.observe(this) { isDistanceChanged ->
            chipAdapter?.setDistanceHighlighted(isDistanceChanged)
        }
        filtersViewModel.sortByEveryone.observe(this) { isSortByEveryone ->
            chipAdapter?.setOnlyByHighlighted(isSortByEveryone)
        }

        filtersViewModel.filtersData.observe(this) { data ->
            chipAdapter?.setSortType(data!!.sortType)
            chipAdapter?.setDistance(data!!.convertedDistance)
            chipAdapter?.setOnlyBy(data!!.sortUserType)
        }

    }

    private fun observeSearchSource() {
        // Each source emission updates the chip label and visibility and replaces the results
        // fragment with one for that source.
        filtersViewModel.sourceData.observe(this) { s ->
            if (searchType != null && searchType!! == SearchType.Post) {
                filtersViewModel.setSource(SearchSource.SearchSourceTrades)
                searchViewModel.setSearchType(searchType!!)
                searchType = null
            } else {
                s?.let { searchViewModel.setSearchSource(it) }
            }
            s?.let { chipAdapter?.setSearchSourceLabel(it) }
            s?.let { chipAdapter?.updateSourceVisibility(it) }

            s?.let {
                showSourceFragment(it)
            }
        }
    }

    private fun updateFragmentQuery(source: SearchSource?, query: String?) {
        // A null source is a no-op; when the current fragment is not of the type expected for the
        // source, the query is silently dropped.
        if (source == null) return
        when (source) {
            is SearchSource.SearchSourceISOs -> {
                (getCurrentFragment() as? com.calderen.feature.searchresult.iso.SearchResultFragment)?.applyQuery(
                    query
                )
            }

            is SearchSource.SearchSourceTrades -> {
                val fragment = getCurrentFragment() as? SearchResultFragment
                fragment?.updateQuery(query)
            }

            else -> {
                (getCurrentFragment() as? com.calderen.feature.searchresult.SearchResultFragment)?.accept(query ?: "")
            }
        }
    }

    private fun showFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        // replace removes any fragment already in the container; the transaction is not added to
        // the back stack, so back never pops fragments here.
        ft.replace(R.id.fl_search_result_fragment_container, fragment)
        ft.commit()
    }

    private fun performSearch(text: String?) {
        // A null text does nothing at all: the query is not updated, recorded or tracked.
        text?.let { s ->
            if (s != binding?.searchView?.getText()) {
                binding?.searchView?.setSearchText(s)
            }
            // The predicate trims every character with a code at or below space, so "  boots\n"
            // becomes "boots".
            query = s.trim { it <= ' ' }

            // Without a current source the search is neither tracked nor saved nor sent to a
            // fragment, but it is still added to the history.
            filtersViewModel.getSource()?.let { source ->
                SearchStatsTracker.trackSearchWithSource(
                    source,
                    query,
                    getCurrentFragment() is SearchResultFragment
                )
                searchViewModel.savePlainQuery(query)
                when (source) {
                    is SearchSource.SearchSourceTrades -> {
                        val fragment = getCurrentFragment() as? SearchResultFragment
                        // An existing fragment of the matching type receives the new query;
                        // otherwise a fresh fragment is created with it.
                        if (fragment != null) {
                            fragment.updateQuery(query)
                        } else {
                            showFragment(SearchResultFragment.newInstance(query))
                        }
                    }

                    is SearchSource.SearchSourceISOs -> {
                        val fragment =
                            getCurrentFragment() as? com.calderen.feature.searchresult.iso.SearchResultFragment
                        if (fragment != null) {
                            fragment.applyQuery(query)
                        } else {
                            showFragment(com.calderen.feature.searchresult.iso.SearchResultFragment.newInstance(query))
                        }
                    }

                    else -> {
                        (getCurrentFragment() as? QueryFilter)?.accept(query!!)
                    }
                }
            }
            // Every submitted query is recorded, even when it matches the previous entry, so back
            // may restore the same text.
            queryHistory.add(query!!)
            hideSearchKeyboard()
        }
    }

    private fun initChipAdapter() {
        binding?.quickFilters?.let {
            chipAdapter = QuickFiltersController(it, this)
        }
    }

    private fun setupSearchView() {
        // A query from the intent or saved state seeds the history as its first entry, so back
        // from the first submitted search returns to it.
        query?.let { queryText ->
            binding?.searchView?.setSearchText(queryText)
            queryHistory.add(queryText)
        }

        binding?.searchView?.setListener(object : BunzSearchView.SearchListener {
            // The search view's back control opens the filters screen rather than leaving the
            // activity.
            override fun onBackClicked() {
                openFilters()
            }

            override fun onFocusChanged(view: View, hasFocus: Boolean) {
                searchFocused = hasFocus
                // Focus raises the search card, switches the navigation icon to close and shows an
                // overlay; losing focus restores all three.
                if (hasFocus) {
                    binding?.searchCard?.cardElevation =
                        resources.getDimensionPixelSize(R.dimen.elevation_default).toFloat()
                    binding?.toolbar?.setNavigationIcon(R.drawable.ic_close_dark)
                    binding?.searchOverlay?.visibility = View.VISIBLE
                } else {
                    binding?.searchCard?.cardElevation = 0f
                    binding?.toolbar?.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
                    binding?.searchOverlay?.visibility = View.GONE
                }
            }

            override fun onSearchSubmitted(query: String?) {
                performSearch(query)
            }

            override fun onSuggestionSelected(suggestion: BunzSearchView.Suggestion<*>) {
                // Picking a suggestion whose payload is a SearchQuery removes that query from the
                // recent list; other payloads are ignored.
                val payload = suggestion.payload
                if (payload is SearchQuery) {
                    searchViewModel.deleteRecentQuery(payload)
                }
            }

            override fun onTextChanged(text: CharSequence?) {
                text?.let {
                    // Every text change requests autocomplete results, which observeAutocomplete
                    // then shows.
                    searchViewModel.search(it.toString())
                }
            }

            override fun onClearClicked() {
                searchViewModel.clearQuery()
            }

            // Type and payload must match the pairing used when the suggestions were built:
            // RecentType with a SearchAutocomplete payload, AutocompleteType with a SearchQuery
            // payload. Any other combination runs no search.
            override fun onRecentQuerySelected(suggestion: BunzSearchView.Suggestion<*>) {
                if (suggestion.type == BunzSearchView.SuggestionType.RecentType && suggestion.payload is SearchAutocomplete) {
                    performSearch((suggestion.payload as SearchAutocomplete).text)
                } else if (suggestion.type == BunzSearchView.SuggestionType.AutocompleteType && suggestion.payload is SearchQuery) {
                    performSearch((suggestion.payload as SearchQuery).text)
                }
            }
        })

        // Tapping the overlay outside the search card dismisses the keyboard.
        binding?.searchOverlay?.setOnClickListener {
            hideSearchKeyboard()
        }
    }

    private fun setupTransitions() {
        val fade = Fade()
        // Excluding the system bar backgrounds keeps them from fading along with the content.
        fade.excludeTarget(android.R.id.statusBarBackground, true)
        fade.excludeTarget(android.R.id.navigationBarBackground, true)

        // One set animates clip bounds, transform and bounds together for shared elements, on a
        // fast-out-slow-in curve.
        val changeBounds: TransitionSet =
            TransitionSet()
                .addTransition(ChangeClipBounds())
                .addTransition(ChangeTransform())
                .addTransition(ChangeBounds())
        changeBounds.interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()

        window?.let {
            // The same fade is used for entering and returning, so the screen fades both ways.
            it.enterTransition = fade
            it.returnTransition = fade

            it.sharedElementEnterTransition = changeBounds
            it.sharedElementExitTransition = changeBounds
        }
    }

    private fun setupActionBar() {
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
    }

    private fun openFilters() {
        // The filters screen is opened with the current city name and started through
        // filtersLauncher, so that its OK result reloads the saved search.
        val intent = SearchFiltersActivity.createIntent(
            this,
            filtersViewModel.cityName.value
        )
        filtersLauncher.launch(intent)
    }

    /**
     * Declared as a property so the same instance can be added in onCreate and removed in
     * onDestroy.
     */
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            if (!layoutReady) {
                layoutReady = true
                refreshAd()
            }
        }

    fun getStatSource(): StatSource {
        // Maps the current source to its analytics screen; with no source set, the plain search
        // screen is reported.
        return when (filtersViewModel.getSource()) {
            is SearchSource.SearchSourceTrades -> StatSource.SCREEN_SEARCH
            is SearchSource.SearchSourceISOs -> StatSource.SCREEN_ISO_SEARCH
            is SearchSource.SearchSourceUsers -> StatSource.SCREEN_USER_SEARCH
            is SearchSource.SearchSourceTopics -> StatSource.SCREEN_TOPIC_SEARCH
            is SearchSource.SearchSourceCommunities -> StatSource.SCREEN_COMMUNITY_SEARCH
            null -> StatSource.SCREEN_SEARCH
        }
    }

    companion object {
        /**
         * Starting from an Activity uses the slide-in and fade-out custom animation; any other
         * context starts the activity without options.
         */
        fun start(context: Context, query: String) {
            val intent = Intent(context, SearchResultActivity::class.java).apply {
                putExtra(KEY_QUERY_TEXT, query)
            }
            if (context is Activity) {
                ContextCompat.startActivity(context, intent, createTransitionOptions(context).toBundle())
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * Adds the search type extra, which onCreate reads and observeSearchSource acts on when it
         * is Post.
         */
        fun startWithType(context: Context, query: String, searchType: SearchType) {
            val intent = Intent(context, SearchResultActivity::class.java).apply {
                putExtra(KEY_QUERY_TEXT, query)
                putExtra(KEY_SEARCH_TYPE, searchType)
            }
            if (context is Activity) {
                ContextCompat.startActivity(context, intent, createTransitionOptions(context).toBundle())
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * Always sets the Post type, so the screen opens on the Trades source whatever source was
         * stored before.
         */
        fun newIntent(context: Context, query: String) =
            Intent(context, SearchResultActivity::class.java).apply {
                putExtra(KEY_QUERY_TEXT, query)
                putExtra(KEY_SEARCH_TYPE, SearchType.Post)
            }

        private fun createTransitionOptions(context: Context) =
            ActivityOptionsCompat.makeCustomAnimation(
                context,
                R.anim.slide_in_from_right,
                android.R.anim.fade_out
            )

        /**
         * These keys are shared by the intent extras and the saved instance state.
         */
        private const val KEY_QUERY_TEXT = "query"
        private const val KEY_SEARCH_TYPE = "search_type"
    }

}
