/*
 * Builds a location-based item feed with ads, paged by cursor. Setting a location or cursor maps
 * to a new repository feed, and items and adPageData switch to that feed's sources. loading is
 * derived from the status of items. updateLocation and refresh restart from the first page by
 * clearing the cursor, and loadMore continues with the cursor from the latest page data.
 */
package com.calderen.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.AdPageData
import com.calderen.core.api.main.model.FeedContent
import com.calderen.core.api.main.model.KeyPagedFeed
import com.calderen.core.repository.ItemRepo
import com.calderen.core.util.AbsentLiveData
import com.calderen.core.util.Resource
import com.calderen.core.util.network.Status
import com.calderen.model.UserLocProperties

class NearbyItemsViewModel(private val repo: ItemRepo): ViewModel() {
    private val userLocation = MutableLiveData<UserLocProperties>()
    private val coords = MutableLiveData<DoubleArray>()
    private val cursor = MutableLiveData<String>()
    private val feed = Transformations.map(cursor) {
        // Without known coordinates no feed is requested, and the null feed makes both mappers
        // emit absent data.
        if (userLocation.value?.coords == null) return@map null
        // The ad cursor is only passed along when continuing from an existing page
        repo.getItems(userLocation.value!!.coords!!, userLocation.value!!.distance, it, if (it != null) adPageData.value?.adCursor else null)
    }
    val adPageData: LiveData<AdPageData> = Transformations.switchMap(feed, AdPageDataMapper)
    val items = Transformations.switchMap(feed, KeyFeedListMapper)
    private val loading = Transformations.map(items, LoadingStatusMapper)

    fun isLoading(): LiveData<Boolean> {
        return loading
    }

    fun loadMore() {
        // Needs a page that reports more results and no load in progress. loading.value only
        // follows items while isLoading() is observed.
        if (adPageData.value?.hasMore != true
                || loading.value == true) return

        // Example: a page with totalCount 12 and hasMore true records a feed scroll, then its
        // cursor triggers the next getItems call.
        if (adPageData.value!!.totalCount > 0)
            Stats.onFeedScroll(StatSource.FEED_HOME)
        cursor.value = adPageData.value?.cursor
    }

    fun refresh() {
        if (coords.value != null)
            coords.value = coords.value
        cursor.value = null
    }

    fun updateLocation(coords: DoubleArray, distance: Int) {
        val location = UserLocProperties(coords, distance)
        // An equal location leaves the feed unchanged. A new location resets the cursor to null,
        // which loads the first page.
        if (userLocation.value == location) return
        this.coords.value = coords
        userLocation.value = location
        cursor.value = null
    }

    private object KeyFeedListMapper: Function<KeyPagedFeed<FeedContent>?, LiveData<Resource<List<FeedContent>>>> {
        override fun apply(feed: KeyPagedFeed<FeedContent>?): LiveData<Resource<List<FeedContent>>> {
            return feed?.pagedList ?: AbsentLiveData.create()
        }
    }


    private object LoadingStatusMapper: Function<Resource<List<FeedContent>>, Boolean> {
        override fun apply(resource: Resource<List<FeedContent>>?): Boolean {
            // Any status other than LOADING, including a null resource, counts as not loading.
            return resource?.status == Status.LOADING
        }
    }

    private object AdPageDataMapper: Function<KeyPagedFeed<FeedContent>?, LiveData<AdPageData>> {
        override fun apply(feed: KeyPagedFeed<FeedContent>?): LiveData<AdPageData> {
            return feed?.pageData ?: AbsentLiveData.create()
        }
    }
}
