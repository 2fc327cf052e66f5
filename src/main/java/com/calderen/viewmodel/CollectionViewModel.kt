/*
 * Pages through the items of one collection with a LiveData chain keyed by a cursor, while a
 * second LiveData holds which collection is shown. Each cursor value fetches a feed for the
 * current collection id. switchMap unwraps the feed's list and page data, which give the loading
 * flag, the total count and the next cursor. setCollectionId must run before any cursor write,
 * since the fetch reads the id without a null check.
 */
package com.calderen.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.calderen.core.api.main.model.AdPageData
import com.calderen.core.api.main.model.FeedContent
import com.calderen.core.api.main.model.KeyPagedFeed
import com.calderen.core.repository.ItemRepo
import com.calderen.core.util.Resource
import com.calderen.core.util.network.Status

class CollectionViewModel(private val itemRepo: ItemRepo) : ViewModel() {

    private val cursor = MutableLiveData<String>()
    private val collectionId = MutableLiveData<String>()

    private val pagedFeed: LiveData<KeyPagedFeed<FeedContent>>

    val pagedList: LiveData<Resource<List<FeedContent>>>

    private val pageData: LiveData<AdPageData>

    // Total list item count.
    val totalCount: LiveData<Int>

    private val loading: LiveData<Boolean>

    val isLoading: LiveData<Boolean>
        get() = loading

    init {
        // Reads collectionId with !!, so a cursor change with no id set throws
        // NullPointerException while the chain is observed.
        pagedFeed = Transformations.map(cursor) { nextCursor -> itemRepo.getCollectionItems(collectionId.getValue()!!, nextCursor) }
        pagedList = Transformations.switchMap(pagedFeed, FeedPagedListExtractor)
        pageData = Transformations.switchMap(pagedFeed, FeedPageDataExtractor)
        totalCount = Transformations.map(pageData, FeedTotalCountExtractor)
        loading = Transformations.map(pagedList, FeedLoadingMapper)
    }

    /**
     * pageData gets values only while totalCount is observed. This returns early when there is no
     * page data, no further page or a load in progress.
     */
    fun loadMore() {
        if (pageData.getValue() == null)
            return

        if (!pageData.getValue()!!.hasMore)
            return

        if (isLoading.getValue() == true)
            return

        cursor.value = pageData.getValue()!!.cursor
    }

    fun resetCursor() {
        cursor.value = null
    }


    /**
     * Passing the same id again is ignored, so the current pages are not reloaded.
     */
    fun setCollectionId(collectionId: String) {
        if (this.collectionId.getValue() == collectionId)
            return

        // The id is set before the cursor, because the cursor write triggers the fetch that reads
        // it.
        this.collectionId.value = collectionId
        this.cursor.value = null

    }

    private object FeedPagedListExtractor :
        Function<KeyPagedFeed<FeedContent>, LiveData<Resource<List<FeedContent>>>> {
        override fun apply(input: KeyPagedFeed<FeedContent>): LiveData<Resource<List<FeedContent>>> {
            return input.pagedList
        }
    }

    private object FeedPageDataExtractor :
        Function<KeyPagedFeed<FeedContent>, LiveData<AdPageData>> {
        override fun apply(input: KeyPagedFeed<FeedContent>): LiveData<AdPageData> {
            return input.pageData
        }
    }

    private object FeedTotalCountExtractor :
        Function<AdPageData, Int> {
        /**
         * Passes the page's total count through; the result may be null.
         */
        override fun apply(input: AdPageData): Int? {
            return input.totalCount
        }
    }

    private object FeedLoadingMapper : Function<Resource<List<FeedContent>>, Boolean> {
        override fun apply(input: Resource<List<FeedContent>>): Boolean {
            // Identity check on the status enum; only LOADING counts as loading.
            return input.status === Status.LOADING
        }
    }
}
