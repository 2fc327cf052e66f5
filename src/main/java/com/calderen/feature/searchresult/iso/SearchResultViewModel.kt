/*
 * Builds a paged search of user ISOs from the current query and the search filters stored in the
 * repository. A new query or a change of filters updates combinedParams, which maps to a freshly
 * requested PagedFeed. The list, total count, loading flag and error text are each switched onto
 * the matching LiveData of that feed. setSearchQuery must be called to start a query-driven
 * search; refresh and registerUser hand work straight to the repository or to the current feed.
 */
package com.calderen.feature.searchresult.iso

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList

import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.api.main.model.iso.SearchUserISO
import com.calderen.core.api.main.model.search.SearchFilters
import com.calderen.core.repository.ISORepo
import com.calderen.core.repository.SearchFiltersRepo
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.Status

import kotlin.Unit

/**
 * generalErrorMessage is the fixed text shown for generic errors; API errors show their own
 * message instead.
 */
class SearchResultViewModel constructor(
    private val isoRepository: ISORepo,
    searchFiltersRepository: SearchFiltersRepo,
    private val generalErrorMessage: String
) : ViewModel() {
    /**
     * The query is read only when feedResult maps a new params pair, so it must be set before that
     * pair is emitted.
     */
    var query: String? = null
        private set
    private val refreshTrigger: MutableLiveData<Unit> = MutableLiveData()
    private val searchFilters: LiveData<SearchFilters?> =
        searchFiltersRepository.getSearchFiltersLiveData()
    // Emits whenever a new query is submitted or the search filters change
    private val combinedParams: MediatorLiveData<Pair<Unit?, SearchFilters?>> =
        MediatorLiveData<Pair<Unit?, SearchFilters?>>().apply {
            // The seed pair makes sure value is non-null, which lets the observers below update it
            // with copy instead of building a new pair.
            value = Pair(refreshTrigger.value, searchFilters.value)
            addSource(refreshTrigger, RetryTriggerObserver(this))
            addSource(searchFilters, FiltersObserver(this))
        }
    /**
     * Each new params pair asks the repository for a new feed. While the filters are null, the
     * mapped feed is null and nothing is searched. coords index 0 and 1 are passed in that order,
     * and getOrNull gives null when the list is shorter.
     */
    private val feedResult: LiveData<PagedFeed<SearchUserISO>?> =
        Transformations.map(combinedParams) { input ->
            input.second?.let { searchParams ->
                isoRepository.searchUserISOsPaged(
                    query,
                    searchParams.coords.getOrNull(0),
                    searchParams.coords.getOrNull(1),
                    null,
                    searchParams.distance
                )
            }
        }
    /**
     * networkState follows the feed's refreshState, so isLoading reflects only a full reload and
     * not page appends.
     */
    private val networkState: LiveData<NetworkState> =
        Transformations.switchMap(feedResult, ProgressStateSelector)
    val pagedList: LiveData<PagedList<SearchUserISO>> =
        Transformations.switchMap(feedResult, PagedListSelector)
    val totalCount: LiveData<Int> =
        Transformations.switchMap(feedResult, TotalCountSelector)
    val isLoading: LiveData<Boolean> = Transformations.map(networkState, LoadingStatusMapper)
    /**
     * Both sources write to the same value, so whichever state changed last decides the shown
     * message, and null clears it.
     */
    val errorMessage: MediatorLiveData<String?> =
        MediatorLiveData<String?>().apply {
            addSource(
                Transformations.switchMap(feedResult, NetworkStateSelector),
                NetworkMessageObserver(this, this@SearchResultViewModel)
            )
            addSource(
                Transformations.switchMap(feedResult, RefreshStateSelector),
                RefreshMessageObserver(this, this@SearchResultViewModel)
            )
        }
    
    /**
     * Does nothing until a feed exists or when the feed has no refresh action.
     */
    fun refresh() {
        feedResult.value?.refresh?.invoke()
    }
    
    fun registerUser(userId: String) {
        isoRepository.registerUserISOsView(userId)
    }

    /**
     * The query is stored before the trigger fires because the map above reads it at the moment
     * the trigger is emitted.
     */
    fun setSearchQuery(query: String) {
        this.query = query
        refreshTrigger.value = Unit
    }
    
    // Only states carrying a non-empty message produce an error text
    private fun resolveErrorMessage(networkState: NetworkState?): String? =
        networkState?.message?.takeIf(String::isNotEmpty)?.let { message ->
            when (networkState.status) {
                Status.ERROR -> generalErrorMessage
                Status.API_ERROR -> message
                else -> null
            }
        }

    /**
     * Replaces only the filters half of the pair, which makes the mediator emit and starts a new
     * search.
     */
    private class FiltersObserver constructor(
            private val data: MediatorLiveData<Pair<Unit?, SearchFilters?>>
    ) : Observer<SearchFilters?> {

        override fun onChanged(filters: SearchFilters?) {
            data.apply { value = value?.copy(second = filters) }
        }
    }

    private class RetryTriggerObserver constructor(
            private val data: MediatorLiveData<Pair<Unit?, SearchFilters?>>
    ) : Observer<Unit> {

        /**
         * Because the trigger is always Unit, the pair may be equal in value, yet setting it still
         * emits, so every submitted query starts a new search.
         */
        override fun onChanged(trigger: Unit?) {
            data.apply { value = value?.copy(first = trigger) }
        }
    }

    private object TotalCountSelector : Function<PagedFeed<SearchUserISO>?, LiveData<Int>?> {

        override fun apply(feed: PagedFeed<SearchUserISO>?): LiveData<Int>? {
            return feed?.totalCount
        }
    }

    private object ProgressStateSelector :
        Function<PagedFeed<SearchUserISO>?, LiveData<NetworkState>?> {

        override fun apply(feed: PagedFeed<SearchUserISO>?): LiveData<NetworkState>? {
            return feed?.refreshState
        }
    }

    /**
     * Any status other than LOADING, including the errors, turns the indicator off.
     */
    private object LoadingStatusMapper : Function<NetworkState, Boolean> {

        override fun apply(networkState: NetworkState): Boolean {
            return (networkState?.status == Status.LOADING)
        }
    }

    /**
     * NetworkMessageObserver and RefreshMessageObserver both format through resolveErrorMessage,
     * so paging errors and reload errors are shown the same way.
     */
    private class NetworkMessageObserver constructor(
            private val data: MediatorLiveData<String?>,
            private val viewModel: SearchResultViewModel
    ) : Observer<NetworkState?> {

        override fun onChanged(networkState: NetworkState?) {
            data.value = viewModel.resolveErrorMessage(networkState)
        }
    }

    private class RefreshMessageObserver constructor(
            private val data: MediatorLiveData<String?>,
            private val viewModel: SearchResultViewModel
    ) : Observer<NetworkState?> {

        override fun onChanged(networkState: NetworkState?) {
            data.value = viewModel.resolveErrorMessage(networkState)
        }
    }

    private object NetworkStateSelector :
        Function<PagedFeed<SearchUserISO>?, LiveData<NetworkState>?> {

        override fun apply(feed: PagedFeed<SearchUserISO>?): LiveData<NetworkState>? {
            return feed?.networkState
        }
    }

    private object RefreshStateSelector :
        Function<PagedFeed<SearchUserISO>?, LiveData<NetworkState>?> {

        override fun apply(feed: PagedFeed<SearchUserISO>?): LiveData<NetworkState>? {
            return feed?.refreshState
        }
    }

    private object PagedListSelector :
        Function<PagedFeed<SearchUserISO>?, LiveData<PagedList<SearchUserISO>>?> {

        override fun apply(feed: PagedFeed<SearchUserISO>?): LiveData<PagedList<SearchUserISO>>? {
            // Without a feed, the switch moves to an empty source that never emits, so updates
            // from the previous feed stop reaching pagedList.
            return feed?.pagedList ?: MutableLiveData()
        }
    }

    class SearchResultViewModelFactory constructor(
        private val isoRepository: ISORepo,
        private val searchFiltersRepository: SearchFiltersRepo,
        private val generalErrorMessage: String
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * modelClass is not checked: this factory always builds a SearchResultViewModel and casts
         * it to the requested type.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SearchResultViewModel(
                isoRepository,
                searchFiltersRepository,
                generalErrorMessage
            ) as T
        }
    }
}
