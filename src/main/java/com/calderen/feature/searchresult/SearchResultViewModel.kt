/*
 * Turns each new query into a repository PagedFeed chosen by searchType and exposes that feed's
 * list, network state, refresh state and total count. Because these use switchMap, observers
 * always follow the newest feed. searchType must be set before the first setQuery, or the mapping
 * throws.
 */
package com.calderen.feature.searchresult

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.model.SearchType
import com.calderen.core.repository.SearchRepo
import com.calderen.core.util.network.NetworkState

open class SearchResultViewModel(
    repo: SearchRepo
) : ViewModel() {

    class Factory(private val repo: SearchRepo) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SearchResultViewModel(repo) as T
        }
    }

    var searchType: SearchType? = null

    private val queryLiveData = MutableLiveData<String>()
    /**
     * Runs once per emitted query and starts a fresh repository search; a null or unlisted
     * searchType raises IllegalArgumentException.
     */
    private val pagedFeed: LiveData<PagedFeed<*>> = Transformations.map(queryLiveData) {
        when (searchType) {
            is SearchType.Topic -> repo.searchTopics(it)
            is SearchType.Community -> repo.searchCommunities(it)
            is SearchType.User -> repo.searchUsers(it)
            else -> throw IllegalArgumentException("Unexpected search type $searchType")
        }
    }

    /**
     * The cast drops the item type so one LiveData can carry users, communities or topics; the
     * fragment casts it back by type.
     */
    @Suppress("UNCHECKED_CAST")
    val pagedList: LiveData<PagedList<*>> = Transformations.switchMap(pagedFeed) {
        it.pagedList as LiveData<PagedList<*>>
    }
    val networkState: LiveData<NetworkState> = Transformations.switchMap(pagedFeed) {
        it.networkState
    }
    val refreshState: LiveData<NetworkState> = Transformations.switchMap(pagedFeed) {
        it.refreshState
    }
    val totalCount: LiveData<Int> = Transformations.switchMap(pagedFeed) {
        it.totalCount
    }

    /**
     * Does nothing before the first query, because no feed exists yet.
     */
    fun refresh() {
        pagedFeed.value?.refresh?.invoke()
    }

    fun setQuery(query: String) {
        // Skips a query equal to the current one, so no duplicate feed or search is created.
        if (query == queryLiveData.value) {
            return
        }
        queryLiveData.value = query
    }
}
