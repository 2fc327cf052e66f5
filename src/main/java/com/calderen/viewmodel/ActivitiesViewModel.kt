/*
 * Pages through chat activities as a chain of LiveData keyed by a cursor, using the archived flag
 * fixed at construction. Each cursor value calls the repository for one feed. switchMap unwraps
 * the feed's list and page data, and the page data yields the total count and the next cursor.
 * refresh and loadMore drive the chain by writing the cursor, with null meaning the first page.
 */
package com.calderen.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.core.api.main.model.Activity
import com.calderen.core.api.main.model.AdPageData
import com.calderen.core.api.main.model.KeyPagedFeed
import com.calderen.core.repository.ActivitiesRepo
import com.calderen.core.util.Resource
import com.calderen.core.util.network.Status

class ActivitiesViewModel(private val activitiesRepo: ActivitiesRepo,private val archived: Boolean) : ViewModel() {

    private val cursor = MutableLiveData<String>()

    private val pagedFeed: LiveData<KeyPagedFeed<Activity>>

    val pagedList: LiveData<Resource<List<Activity>>>

    private val pageData: LiveData<AdPageData>

    // Total list item count.
    val totalCount: LiveData<Int>

    private val loading: LiveData<Boolean>

    val isLoading: LiveData<Boolean>
        get() = loading

    init {
        // map runs once per cursor value, so every write to cursor, even a repeated null, asks the
        // repository for a new feed.
        pagedFeed = Transformations.map(cursor) { nextCursor -> activitiesRepo.listChatActivities(archived,nextCursor) }
        // switchMap stops following the previous feed's LiveData when a new feed arrives.
        pagedList = Transformations.switchMap(pagedFeed, ActivityPagedListExtractor)
        pageData = Transformations.switchMap(pagedFeed, ActivityPageDataExtractor)
        totalCount = Transformations.map(pageData, ActivityTotalCountExtractor)
        loading = Transformations.map(pagedList, ActivityLoadingMapper)
    }

    fun refresh() {
        cursor.value = null
    }

    /**
     * pageData is private and only totalCount reads it, so it holds a value only while totalCount
     * is observed; otherwise loadMore does nothing.
     */
    fun loadMore() {
        if (pageData.getValue() == null ||
            !pageData.getValue()!!.hasMore
        )
            return

        // Skips while the current list is LOADING, so a scroll that fires twice sends only one
        // request for the next cursor.
        if (isLoading.getValue() == true)
            return

        // For example, page data with hasMore true and cursor "c2" sets cursor to "c2" and fetches
        // the next feed.
        cursor.value = pageData.getValue()!!.cursor
    }

    fun clearCursor() {
        cursor.value = null
    }

    class Factory(
        private val activitiesRepo: ActivitiesRepo,
        private val archived:Boolean
    ) :
        ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ActivitiesViewModel(activitiesRepo,archived) as T
        }
    }

    private object ActivityPagedListExtractor :
        Function<KeyPagedFeed<Activity>, LiveData<Resource<List<Activity>>>> {
        override fun apply(input: KeyPagedFeed<Activity>): LiveData<Resource<List<Activity>>> {
            return input.pagedList
        }
    }

    private object ActivityPageDataExtractor :
        Function<KeyPagedFeed<Activity>, LiveData<AdPageData>> {
        override fun apply(input: KeyPagedFeed<Activity>): LiveData<AdPageData> {
            return input.pageData
        }
    }

    private object ActivityTotalCountExtractor :
        Function<AdPageData, Int> {
        /**
         * Passes the page's total count through; the result may be null.
         */
        override fun apply(input: AdPageData): Int? {
            return input.totalCount
        }
    }

    private object ActivityLoadingMapper : Function<Resource<List<Activity>>, Boolean> {
        override fun apply(input: Resource<List<Activity>>): Boolean {
            return input.status === Status.LOADING
        }
    }
}
