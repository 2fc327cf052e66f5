/*
 * Pages saved searches from the network into a locally backed paged list, fetching a page whenever
 * the list is empty or its last item is shown. Each request goes through PagingRequestHelper, so
 * only one INITIAL and one AFTER request run at a time and their outcomes drive networkState. On a
 * successful response the cursor and isMore fields are updated first, then the body is handed to
 * handler on the disk executor. Once a response reports isMore false, both load callbacks stop
 * issuing requests.
 */
package com.calderen.core.api.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.calderen.core.AppExecutors
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.SavedSearch
import com.calderen.core.api.main.response.SavedSearchesResponse
import com.calderen.core.repository.SavedSearchRepo
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.PagingRequestHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SavedSearchBoundaryCallback(
        private val appExecutors: AppExecutors,
        private val bunzClient: BunzClient,
        private val handler: (SavedSearchesResponse) -> Unit
) : PagedList.BoundaryCallback<SavedSearch>() {

    private var cursor: String? = null
    /**
     * Null until the first successful response; only false stops loading, so null and true both
     * allow requests.
     */
    private var isMore: Boolean? = null
    val helper = PagingRequestHelper(appExecutors.networkIO())
    val networkState: MutableLiveData<NetworkState> = helper.createStatusLiveData()

    /**
     * Turns Retrofit outcomes into helper records: a transport error or a null body records a
     * failure, a body with isSuccess false records an API error.
     */
    private fun createCallback(callback: PagingRequestHelper.Request.Callback): Callback<SavedSearchesResponse> {
        return object : Callback<SavedSearchesResponse> {
            override fun onFailure(call: Call<SavedSearchesResponse>, t: Throwable) {
                // A throwable without a message records an empty string.
                callback.recordFailure(t.message ?: "")
            }

            override fun onResponse(call: Call<SavedSearchesResponse>, response: Response<SavedSearchesResponse>) {
                val body = response.body()
                if (body != null) {
                    if (body.isSuccess) {
                        this@SavedSearchBoundaryCallback.cursor = body.cursor
                        isMore = body.isMore
                        // recordSuccess is called after handler returns, so the helper does not
                        // report success before the body has been handled.
                        appExecutors.diskIO().execute {
                            handler(body)
                            callback.recordSuccess()
                        }
                    } else {
                        callback.recordApiError(ErrorMessageManager.getErrorMessage(body.error))
                    }
                } else {
                    callback.recordFailure(response.message())
                }
            }
        }
    }

    override fun onZeroItemsLoaded() {
        if (isMore == false) return
        // A cursor left over from an earlier page is cleared instead of starting a new initial request
        if (cursor != null) {
            cursor = null
            return
        }
        // Skipped if an INITIAL request is already running.
        helper.runIfNotRunning(PagingRequestHelper.RequestType.INITIAL, object : PagingRequestHelper.Request {
            override fun run(callback: PagingRequestHelper.Request.Callback) {
                // A null cursor asks for the first page.
                val call = bunzClient.listSavedSearches(null, SavedSearchRepo.PAGE_SIZE)
                call.enqueue(createCallback(callback))
            }
        })
    }

    override fun onItemAtFrontLoaded(itemAtFront: SavedSearch) {}

    override fun onItemAtEndLoaded(itemAtEnd: SavedSearch) {
        if (isMore == false) return
        // A stored cursor of 0 means no cursor, so 0 becomes null and the first page is requested
        // again; 57 becomes "57".
        cursor = if (itemAtEnd.cursor == 0) null else itemAtEnd.cursor.toString()
        // The scroll stat is only counted when there is a real cursor to page from.
        if(cursor != null) Stats.onFeedScroll(StatSource.SCREEN_SAVED_SEARCHES)
        helper.runIfNotRunning(PagingRequestHelper.RequestType.AFTER, object : PagingRequestHelper.Request {
            override fun run(callback: PagingRequestHelper.Request.Callback) {
                // This reads the cursor field when the request runs, not the value set above.
                val call = bunzClient.listSavedSearches(cursor, SavedSearchRepo.PAGE_SIZE)
                call.enqueue(createCallback(callback))
            }
        })
    }
}
