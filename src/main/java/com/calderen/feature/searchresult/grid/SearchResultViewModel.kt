/*
 * Runs a paged item search driven by a page cursor and the stored search filters. A mediator
 * merges both into one (cursor, filters) pair; each new pair is turned into a feed from itemRepo,
 * and the feed's page data and paged list are exposed together with a derived loading flag and
 * total count. search and refresh start again from the first page by pushing a null cursor, and
 * loadMore pushes the cursor of the last loaded page. The feed is built using the query field, so
 * search stores the query before it triggers the load.
 */
package com.calderen.feature.searchresult.grid

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.AdPageData
import com.calderen.core.api.main.model.FeedContent
import com.calderen.core.api.main.model.KeyPagedFeed
import com.calderen.core.api.main.model.search.SearchFilters
import com.calderen.core.repository.ItemRepo
import com.calderen.core.repository.SearchFiltersRepo
import com.calderen.core.util.Resource
import com.calderen.core.util.network.Status

class SearchResultViewModel(
        private val itemRepo: ItemRepo,
        searchFiltersRepo: SearchFiltersRepo
) : ViewModel() {

    /**
     * Read by SearchParamsMapper each time a feed is built, so a new value only takes effect on
     * the next cursor or filter change.
     */
    var query: String? = null
        private set

    /**
     * Null means the first page; any other value is the cursor of the next page to fetch.
     */
    private val cursorTrigger = MutableLiveData<String?>()
    private val filters = searchFiltersRepo.getSearchFiltersLiveData()

    // A change of either the cursor or the filters starts a new search.
    private val searchParams = MediatorLiveData<Pair<String?, SearchFilters?>>().apply {
        // Seeded so the observers' copy calls have a pair to work on; with a null value both would
        // keep producing null.
        value = Pair(cursorTrigger.value, filters.value)
        addSource(cursorTrigger, QueryChangeObserver(this))
        addSource(filters, FiltersChangeObserver(this))
    }

    /**
     * Yields null while no filters are available, and the two switchMaps below then fall back to
     * empty LiveData.
     */
    private val feed = Transformations.map(searchParams, SearchParamsMapper())
    private val pageData = Transformations.switchMap(feed, PageDataMapper)
    val results = Transformations.switchMap(feed, PagedListMapper)
    /**
     * True only while the current result resource has LOADING status; with no resource it is
     * false.
     */
    val loading = Transformations.map(results, IsLoadingMapper)
    val totalCount = Transformations.map(pageData, TotalCountMapper)

    fun loadMore() {
        // Stops duplicate requests while a page is still loading and after the last page. These
        // values stay current only while something observes results and totalCount, because the
        // transformations are lazy.
        if (pageData.value?.hasMore == true && loading.value != true) {
            Stats.onFeedScroll(StatSource.FEED_SEARCH)
            cursorTrigger.value = pageData.value?.cursor
        }
    }

    fun refresh() {
        Stats.onFeedRefresh(StatSource.FEED_SEARCH)
        cursorTrigger.value = null
    }

    fun search(query: String) {
        this.query = query
        // Setting null fires the trigger even when the cursor is already null, so repeating a
        // search reloads.
        cursorTrigger.value = null
    }

    private class QueryChangeObserver(
            private val data: MediatorLiveData<Pair<String?, SearchFilters?>>
    ) : Observer<String?> {
        override fun onChanged(query: String?) {
            data.value = data.value?.copy(first = query)
        }
    }
    private class FiltersChangeObserver(
            private val data: MediatorLiveData<Pair<String?, SearchFilters?>>
    ) : Observer<SearchFilters?> {
        override fun onChanged(filters: SearchFilters?) {
            // New filters drop the cursor so the search starts again from the first page.
            data.value = data.value?.copy(first = null, second = filters)
        }
    }
    private inner class SearchParamsMapper : Function<Pair<String?, SearchFilters?>, KeyPagedFeed<FeedContent>?> {
        override fun apply(input: Pair<String?, SearchFilters?>): KeyPagedFeed<FeedContent>? {
            val (cursor, filters) = input
            var feed: KeyPagedFeed<FeedContent>? = null
            filters?.let {
                // The ad cursor of the previous page is passed on only for follow-up pages; a
                // first-page request sends none.
                val adCursor = if (cursor != null) pageData.value?.adCursor else null
                // The current query is written into the filters object before the request.
                it.query = query
                feed = itemRepo.searchItems(it, cursor, adCursor)
            }
            return feed
        }
    }
    private object PageDataMapper : Function<KeyPagedFeed<FeedContent>?, LiveData<AdPageData>> {
        override fun apply(feed: KeyPagedFeed<FeedContent>?): LiveData<AdPageData> {
            return feed?.pageData ?: MutableLiveData()
        }
    }
    private object PagedListMapper : Function<KeyPagedFeed<FeedContent>?, LiveData<Resource<List<FeedContent>>>> {
        override fun apply(feed: KeyPagedFeed<FeedContent>?): LiveData<Resource<List<FeedContent>>> {
            return feed?.pagedList ?: MutableLiveData()
        }
    }
    private object IsLoadingMapper : Function<Resource<List<FeedContent>>?, Boolean> {
        override fun apply(resource: Resource<List<FeedContent>>?): Boolean {
            return resource?.status == Status.LOADING
        }
    }
    private object TotalCountMapper : Function<AdPageData?, Int> {
        /**
         * Falls back to 0 when there is no page data yet, for example while filters are null.
         */
        override fun apply(data: AdPageData?) = data?.totalCount ?: 0
    }

    /**
     * Lets the ViewModelProvider build the model with its two repositories, because the
     * constructor takes arguments.
     */
    class Factory(
            private val itemRepo: ItemRepo,
            private val searchFiltersRepo: SearchFiltersRepo
    ) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SearchResultViewModel(itemRepo, searchFiltersRepo) as T
        }
    }
}
