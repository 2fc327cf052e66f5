/*
 * Loads pages of topics from the network as a paged list reaches its boundaries, and passes each
 * parsed response to the handler on the disk executor. The three boundary callbacks share the
 * counters page, cachedPage, maxPage and totalEntries to decide whether to fetch and which page
 * comes next. The counters are seeded from the stored item count and reset when refreshState
 * reports LOADED. Requests go through helper.runIfNotRunning, tagged INITIAL, AFTER or BEFORE. A
 * front load replaces cached data only when the front item is stale or the server has newer
 * topics.
 */
package com.calderen.core.api.datasource.communities

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.PagedList

import com.calderen.core.AppExecutors
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.communities.response.TopicsResponse
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.PagingRequestHelper

import org.threeten.bp.LocalDateTime
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The handler's Boolean is true only for front-load results that should replace cached data.
 * createRequest is called afresh on every run and enqueued once.
 */
abstract class TopicBoundaryCallback<T : TopicsResponse>(
    internal val appExecutors: AppExecutors,
    refreshState: LiveData<NetworkState>,
    currentCount: LiveData<Int>,
    private val handler: (T, Boolean) -> Unit
) : PagedList.BoundaryCallback<Topic>() {
    /**
     * This mirrors whether refreshState is LOADING. While it is true, end and front loads return
     * without requesting.
     */
    private var refreshing = false
    /**
     * This stays null until a normal response succeeds. Once the server reports 0,
     * onZeroItemsLoaded stops requesting.
     */
    private var totalEntries: Int? = null
    /**
     * Null means the page count is unknown, so end loads are not capped.
     */
    private var maxPage: Int? = null
    /**
     * The next page to request. After each successful normal response it becomes pageNumber + 1.
     */
    protected var page: Int = 1
    /**
     * An estimate of how many pages are already stored. A front load that fails or finds nothing
     * new falls back to it.
     */
    internal var cachedPage: Int = 1
    /**
     * 300 * 1000 ms is five minutes, the age after which a front item counts as stale.
     */
    protected open var minRefreshMillis = 300 * 1000
    val helper = PagingRequestHelper(appExecutors.networkIO())
    val networkState = helper.createStatusLiveData()
    val totalCount = MutableLiveData<Int>()

    init {
        // Estimate the already cached page from the number of stored items (10 per page)
        currentCount.observeForever(object : Observer<Int> {
            override fun onChanged(t: Int) {
                // For example, 35 stored items give 35 / 10 = 3. The estimate is taken only while
                // cachedPage is still 1 or less, and 10 or fewer items leave it at 1.
                if (cachedPage <= 1 && t > 10) {
                    cachedPage = t / 10
                }
            }
        })
        refreshState.observeForever(object : Observer<NetworkState> {
            override fun onChanged(t: NetworkState?) {
                refreshing = t == NetworkState.LOADING
                // A finished refresh has reloaded page 1, so the next page is 2.
                if (t == NetworkState.LOADED) {
                    page = 2
                    cachedPage = 2
                }
            }
        })
    }

    private fun createCallback(callback: PagingRequestHelper.Request.Callback): Callback<T> {
        return object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                // A null exception message is recorded as an empty string.
                callback.recordFailure(t.message ?: "")
            }

            override fun onResponse(
                call: Call<T>,
                response: Response<T>
            ) {
                // An error body wins, and nothing is passed to the handler.
                if (response.errorBody() != null) {
                    callback.recordApiError(ErrorMessageManager.getErrorMessage(response.errorBody()))
                    return
                }
                val postResponse = response.body()
                postResponse?.let {
                    if (it.isSuccess) {
                        it.pagination.apply {
                            // For example, pageNumber 3 with totalPages 5 gives page 4, so end
                            // loads go on until page passes 5.
                            page = this.pageNumber + 1
                            maxPage = this.totalPages
                            this@TopicBoundaryCallback.totalEntries = this.totalEntries
                            totalCount.value = this.totalEntries
                        }
                        // Success is recorded only after the handler has run, so the status turns
                        // loaded after the data is handed over.
                        appExecutors.diskIO().execute {
                            handler(it, false)
                            callback.recordSuccess()
                        }
                    } else {
                        callback.recordApiError(ErrorMessageManager.getErrorMessage(it.error))
                    }
                }
            }
        }
    }

    override fun onZeroItemsLoaded() {
        // The server said there are no topics, so the empty list would otherwise trigger a request
        // every time.
        if (totalEntries == 0) {
            return
        }
        // The list is empty, so paging restarts from the first page.
        page = 1
        cachedPage = 1
        helper.runIfNotRunning(PagingRequestHelper.RequestType.INITIAL,
            object : PagingRequestHelper.Request {
                override fun run(callback: PagingRequestHelper.Request.Callback) {
                    createRequest().enqueue(createCallback(callback))
                }
            })
    }

    override fun onItemAtEndLoaded(itemAtEnd: Topic) {
        // With maxPage 5, page 6 returns here. A null maxPage compares page with itself and never
        // blocks.
        if (page > (maxPage ?: page)) {
            return
        }
        if (refreshing) {
            return
        }
        helper.runIfNotRunning(PagingRequestHelper.RequestType.AFTER,
            object : PagingRequestHelper.Request {
                override fun run(callback: PagingRequestHelper.Request.Callback) {
                    createRequest().enqueue(createCallback(callback))
                }
            })
    }

    override fun onItemAtFrontLoaded(itemAtFront: Topic) {
        // Front loads run only while page is 1 or maxPage is unknown, that is, before normal
        // paging has moved on.
        if (page > 1 && maxPage != null) {
            return
        }
        if (refreshing) {
            return
        }
        helper.runIfNotRunning(PagingRequestHelper.RequestType.BEFORE,
            object : PagingRequestHelper.Request {
                override fun run(callback: PagingRequestHelper.Request.Callback) {
                    createRequest().enqueue(object : Callback<T> {
                        override fun onFailure(call: Call<T>, t: Throwable) {
                            // On failure, paging resumes after the cached pages, at page 2 at the
                            // least.
                            page = if (cachedPage > 2) cachedPage else 2
                            callback.recordFailure(t.message ?: "")
                        }

                        override fun onResponse(
                            call: Call<T>,
                            response: Response<T>
                        ) {
                            if (response.errorBody() != null) {
                                page = if (cachedPage > 2) cachedPage else 2
                                callback.recordApiError(ErrorMessageManager.getErrorMessage(response.errorBody()))
                                return
                            }
                            val postResponse = response.body()
                            postResponse?.let {
                                if (it.isSuccess) {
                                    it.pagination.apply {
                                        // Unlike the normal callback, this does not advance page.
                                        // The branches below set it.
                                        this@TopicBoundaryCallback.maxPage = this.totalPages
                                        this@TopicBoundaryCallback.totalCount.value =
                                            this.totalEntries
                                    }
                                    appExecutors.diskIO().execute {
                                        // Replace the cached first page when it is stale or newer topics exist
                                        val lastFetchedTime = itemAtFront.lastFetched
                                        // For example, an item fetched six minutes ago is 360000
                                        // ms old, which exceeds 300000, so the cache is replaced.
                                        if ((System.currentTimeMillis() - lastFetchedTime) > minRefreshMillis) {
                                            handler(it, true)
                                            // This block runs on the disk executor, so page is set
                                            // through the main looper.
                                            Handler(Looper.getMainLooper()).post { page = 2 }
                                        } else if (it.topics.isNotEmpty()) {
                                            // The first returned topic's creation date is compared
                                            // with the front item's fetch time, converted to local
                                            // date-time in the system zone.
                                            val topic = it.topics[0]
                                            val lastFetchedInstant = Instant.ofEpochMilli(lastFetchedTime)
                                            val lastFetchedDate = LocalDateTime.ofInstant(
                                                lastFetchedInstant, ZoneId.systemDefault()
                                            )
                                            if (topic.createdDate.isAfter(lastFetchedDate)) {
                                                handler(it, true)
                                                Handler(Looper.getMainLooper()).post { page = 2 }
                                            }
                                        } else {
                                            // An empty response keeps the cache, and paging
                                            // resumes after the cached pages.
                                            Handler(Looper.getMainLooper()).post {
                                                page = if (cachedPage > 2) cachedPage else 2
                                            }
                                        }
                                        callback.recordSuccess()
                                    }
                                } else {
                                    page = if (cachedPage > 2) cachedPage else 2
                                    callback.recordApiError(ErrorMessageManager.getErrorMessage(it.error))
                                }
                            }
                        }
                    })
                }
            })
    }

    /**
     * The returned call is enqueued each time a request runs.
     */
    abstract fun createRequest(): Call<T>
}
