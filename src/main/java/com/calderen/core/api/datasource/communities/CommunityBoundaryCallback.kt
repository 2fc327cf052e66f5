/*
 * Loads pages of communities from the network into local storage whenever a PagedList reaches an
 * empty list, its end or its front. Each trigger hands helper a request that enqueues the Retrofit
 * call from createRequest. Successful responses go to handler on the disk executor: false for
 * appended pages, and true when the front check decides stored data should be replaced. The paging
 * position lives in page, cachedPage, maxPage and totalEntries, which response callbacks and the
 * two LiveData observers set up at construction both update. While a refresh runs, refreshing
 * blocks end and front loads.
 */
package com.calderen.core.api.datasource.communities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.calderen.core.AppExecutors
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.response.CommunitiesResponse
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.PagingRequestHelper
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class CommunityBoundaryCallback(internal val appExecutors: AppExecutors, refreshState: LiveData<NetworkState>, currentCount: LiveData<Int>, internal val handler: (CommunitiesResponse, Boolean) -> Unit) : PagedList.BoundaryCallback<Community>() {
    /**
     * Total pages from the last successful response; it stays null until one arrives, which lets
     * end loads run unchecked.
     */
    internal var maxPage: Int? = null
        private set
    private var refreshing = false
    /**
     * Entry count reported by the server; a value of 0 stops onZeroItemsLoaded from requesting
     * again.
     */
    internal var totalEntries: Int? = null
        private set
    /**
     * Next page to request; set to pageNumber + 1 after each appended page.
     */
    protected var page = 1
    /**
     * Pages already held locally, used to restore page after a front check that does not replace
     * data.
     */
    internal var cachedPage = 1
    /**
     * Age in milliseconds beyond which the front item's data is replaced: 300000, five minutes,
     * unless overridden.
     */
    protected open var minRefreshMillis = 1000 * 60 * 5

    /**
     * Runs requests on the network IO executor; networkState reports their status.
     */
    val helper = PagingRequestHelper(appExecutors.networkIO())
    val networkState: MutableLiveData<NetworkState> = helper.createStatusLiveData()

    init {
        // Remember how many pages are already cached (10 items per page)
        currentCount.observeForever(object: Observer<Int> {
            override fun onChanged(integer: Int?) {
                integer?.let {
                    // Applies only while page is 1 or 2. For example, 35 items gives 35 / 10 = 3,
                    // and 10 items leaves cachedPage unchanged.
                    if (page <= 2 && it > 10) {
                        cachedPage = it / 10
                    }
                }
            }
        })
        refreshState.observeForever(object: Observer<NetworkState> {
            override fun onChanged(state: NetworkState?) {
                // While refresh is LOADING, end and front loads are skipped.
                refreshing = state == NetworkState.LOADING
                // A finished refresh leaves page 1 stored, so paging continues from page 2.
                if (state == NetworkState.LOADED) {
                    page = 2
                    cachedPage = 2
                }
            }
        })
    }

    /**
     * Shared by initial and end loads: reports failures and error bodies to the helper callback,
     * and on success stores the pagination state.
     */
    private fun createCallback(callback: PagingRequestHelper.Request.Callback): Callback<CommunitiesResponse> {
        return object: Callback<CommunitiesResponse> {
            override fun onFailure(call: Call<CommunitiesResponse>, t: Throwable) {
                callback.recordFailure(t.message ?: "")
            }

            override fun onResponse(call: Call<CommunitiesResponse>, response: Response<CommunitiesResponse>) {
                // A non-null error body marks an unsuccessful HTTP response, and its message
                // becomes the API error.
                if (response.errorBody() != null) {
                    callback.recordApiError(ErrorMessageManager.getErrorMessage(response.errorBody()))
                    return
                }

                response.body()?.let { communitiesResponse ->
                    if (communitiesResponse.isSuccess) {
                        communitiesResponse.pagination.run {
                            // For example, pageNumber 3 makes the next request page 4.
                            page = pageNumber + 1
                            maxPage = totalPages
                            this@CommunityBoundaryCallback.totalEntries = this.totalEntries
                        }
                        // recordSuccess waits until handler has run, so the success status follows
                        // the stored data.
                        appExecutors.diskIO().execute {
                            handler(communitiesResponse, false)
                            callback.recordSuccess()
                        }
                    } else {
                        callback.recordApiError(ErrorMessageManager.getErrorMessage(communitiesResponse.error))
                    }
                }
            }

        }
    }

    /**
     * Builds the call for the current page; subclasses choose the endpoint.
     */
    abstract fun createRequest(): Call<CommunitiesResponse>

    override fun onZeroItemsLoaded() {
        // A server count of 0 means there is nothing to fetch; a null count still triggers a
        // request.
        if (totalEntries == 0) {
            return
        }
        // An empty list restarts paging from the first page.
        page = 1
        cachedPage = 1
        helper.runIfNotRunning(PagingRequestHelper.RequestType.INITIAL, object: PagingRequestHelper.Request {
            override fun run(callback: PagingRequestHelper.Request.Callback) {
                val call = createRequest()
                call.enqueue(createCallback(callback))
            }
        })
    }

    override fun onItemAtEndLoaded(itemAtEnd: Community) {
        // Stops once page passes maxPage, for example page 4 with maxPage 3. With maxPage null,
        // the test compares page with itself and passes.
        if (page <= (maxPage ?: page) && !refreshing) {
            helper.runIfNotRunning(PagingRequestHelper.RequestType.AFTER, object: PagingRequestHelper.Request {
                override fun run(callback: PagingRequestHelper.Request.Callback) {
                    val call = createRequest()
                    call.enqueue(createCallback(callback))
                }
            })
        }
    }

    override fun onItemAtFrontLoaded(itemAtFront: Community) {
        // The front check runs only while page is at most 1 or total pages are unknown, and not
        // during a refresh.
        if ((page <= 1 || maxPage == null) && !refreshing) {
            helper.runIfNotRunning(PagingRequestHelper.RequestType.BEFORE, object: PagingRequestHelper.Request {
                override fun run(callback: PagingRequestHelper.Request.Callback) {
                    val call = createRequest()
                    call.enqueue(object: Callback<CommunitiesResponse> {
                        override fun onFailure(call: Call<CommunitiesResponse>, t: Throwable) {
                            // On failure, page resumes after the cached pages, at least 2:
                            // cachedPage 3 gives 3, and cachedPage 1 gives 2.
                            page = if (cachedPage > 2) cachedPage else 2
                            callback.recordFailure(t.message ?: "")
                        }

                        override fun onResponse(call: Call<CommunitiesResponse>, response: Response<CommunitiesResponse>) {
                            if (response.errorBody() != null) {
                                page = if (cachedPage > 2) cachedPage else 2
                                callback.recordApiError(ErrorMessageManager.getErrorMessage(response.errorBody()))
                                return
                            }

                            response.body()?.let { communitiesResponse ->
                                if (communitiesResponse.isSuccess) {
                                    // Only maxPage is taken here; page is set below, depending on
                                    // whether data is replaced.
                                    communitiesResponse.pagination.run {
                                        maxPage = totalPages
                                    }

                                    // Replace cached data if it is stale or newer communities exist
                                    appExecutors.diskIO().execute {
                                        val lastFetched = itemAtFront.lastFetched
                                        // Stale example with the base default: data fetched 360000
                                        // ms ago exceeds 300000, so the response replaces stored
                                        // data and paging continues from page 2.
                                        if ((System.currentTimeMillis() - lastFetched) > minRefreshMillis) {
                                            handler(communitiesResponse, true)
                                            page = 2
                                        } else {
                                            if (communitiesResponse.communities.isNotEmpty()) {
                                                val front = communitiesResponse.communities[0]
                                                // Converts the epoch-millisecond fetch time to a
                                                // local date-time in the system zone so it can be
                                                // compared with createdDate.
                                                val lastFetchedTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(lastFetched), ZoneId.systemDefault())
                                                // Fresh data is still replaced if the first returned
                                                // community was created after the last fetch.
                                                if (front.createdDate != null && front.createdDate!!.isAfter(lastFetchedTime)) {
                                                    handler(communitiesResponse, true)
                                                    page = 2
                                                }
                                            } else {
                                                // An empty response keeps stored data, and paging
                                                // resumes after the cached pages.
                                                page = if (cachedPage > 2) cachedPage else 2
                                            }
                                        }
                                        // Recorded for every successful response, whether or not
                                        // data was replaced.
                                        callback.recordSuccess()
                                    }
                                } else {
                                    callback.recordApiError(ErrorMessageManager.getErrorMessage(communitiesResponse.error))
                                    page = if (cachedPage > 2) cachedPage else 2
                                }
                            }
                        }
                    })
                }
            })
        }
    }
}
