package com.calderen.feature.savedsearchlist

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.api.main.model.SavedSearch
import com.calderen.core.repository.SavedSearchRepo
import com.calderen.core.util.network.NetworkState

class SavedSearchListViewModel(private val repo: SavedSearchRepo)
    : ViewModel() {

    /**
     * View model factory
     */
    class SavedSearchListViewModelFactory(private val repo: SavedSearchRepo)
        : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // This is an unchecked cast: it returns this view model whatever class is requested.
            return SavedSearchListViewModel(repo) as T
        }
    }

    /**
     * Each mapper picks one LiveData out of the current PagedFeed, so the switchMaps below follow
     * the newest feed after every invalidation.
     */
    private object PagedListMapper
        : Function<PagedFeed<SavedSearch>, LiveData<PagedList<SavedSearch>>> {
        override fun apply(input: PagedFeed<SavedSearch>): LiveData<PagedList<SavedSearch>> {
            return input.pagedList
        }
    }

    private object NetworkStateMapper
        : Function<PagedFeed<SavedSearch>, LiveData<NetworkState>> {
        override fun apply(input: PagedFeed<SavedSearch>): LiveData<NetworkState> {
            return input.networkState
        }
    }

    private object RefreshStateMapper
        : Function<PagedFeed<SavedSearch>, LiveData<NetworkState>> {
        override fun apply(input: PagedFeed<SavedSearch>): LiveData<NetworkState> {
            return input.refreshState
        }
    }

    /**
     * The feed and everything derived from it stay empty until invalidateFeed sets this for the
     * first time.
     */
    private val refreshTrigger = MutableLiveData<Void?>()

    /*
        Feed

     */
    private val feed = Transformations.map(refreshTrigger) {
        // Each trigger asks the repo for a new PagedFeed, and switchMap then drops the sources of
        // the previous feed.
        repo.listSavedSearches()
    }

    /**
     * Get paged list from feed
     */
    val pagedList = Transformations.switchMap(feed, PagedListMapper)

    /**
     * Network state from feed
     */
    val networkState = Transformations.switchMap(feed, NetworkStateMapper)

    /*
        Saved search deletions

     */
    private val pendingDelete = MutableLiveData<SavedSearch>()

    val deleteState = Transformations.switchMap(pendingDelete) {
        repo.deleteSavedSearch(it)
    }

    /**
     * Delete saved search from the local db
     */
    fun deleteLocally(savedSearch: SavedSearch) {
        repo.deleteSavedSearchInDb(savedSearch)
    }

    /*
        Refresh state

     */
    val refreshState = Transformations.switchMap(feed, RefreshStateMapper)

    /**
     * Delete [SavedSearch]
     */
    fun deleteSavedSearch(savedSearch: SavedSearch, remote: Boolean) {
        Stats.onSavedSearchDelete()
        // When remote is false, the saved search is deleted from the local db only. Otherwise the
        // repo is called directly and its result is not kept.
        if (remote.not()) {
            deleteLocally(savedSearch)
        } else {
            repo.deleteSavedSearch(savedSearch)
        }
    }

    /**
     * Re-create current feed
     */
    fun invalidateFeed() {
        // Setting null still notifies observers, so every call rebuilds the feed.
        refreshTrigger.value = null
    }

    /**
     * Refresh current feed
     */
    fun refresh() {
        // This does nothing until a feed exists, and the refresh stat is counted only when a
        // refresh actually runs.
        feed.value?.apply {
            Stats.onFeedRefresh(StatSource.SCREEN_SAVED_SEARCHES)
            refresh.invoke()
        }
    }

    /**
     * Retry loading current feed
     */
    fun retry() {
        // This does nothing when there is no feed or the feed has no retry.
        feed.value?.retry?.apply {
            invoke()
        }
    }

    /**
     * Insert saved search in the local db
     */
    fun saveLocally(savedSearch: SavedSearch) {
        repo.insertSavedSearchInDb(savedSearch)
    }
}
