/*
 * Loads further pages of feed items from the network whenever the paged list runs out, and keeps
 * the paging position in the mutable fields cursor, adCursor and hasMore, which each successful
 * response overwrites. PagingRequestHelper lets only one INITIAL and one AFTER request run at a
 * time, and it drives networkState. createCallback turns each Retrofit result into a failure, an
 * API error or a success record for the helper. On success, the cursors and totalSize are updated
 * first, then handler runs on the network executor, and only after it returns is the request
 * marked done.
 */
package com.calderen.core.api.datasource.items

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.calderen.core.AppExecutors
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.CityItemResult
import com.calderen.core.api.main.model.FeedContent
import com.calderen.core.api.main.response.AdsItemsResponse
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.PagingRequestHelper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.Executor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedContentsBoundaryCallback (
        result: CityItemResult?,
        private val coords: DoubleArray,
        private val distance: Int,
        private val bunzClient: BunzClient,
        appExecutors: AppExecutors,
        val handler: (AdsItemsResponse) -> Unit
) : PagedList.BoundaryCallback<FeedContent>() {

    /**
     * Seeded from an earlier result if there is one; with a null result, hasMore starts true so
     * the first load is allowed.
     */
    var cursor: String? = result?.cursor
    var adCursor: String? = result?.adCursor
    var hasMore: Boolean = result?.hasMore ?: true


    val executor: Executor = appExecutors.networkIO()
    val helper = PagingRequestHelper(executor)

    val networkState: MutableLiveData<NetworkState> = helper.createStatusLiveData()

    val totalSize = MutableLiveData<Int>()

    private fun createCallback(
            callback: PagingRequestHelper.Request.Callback
    ): Callback<AdsItemsResponse> = object : Callback<AdsItemsResponse> {

        override fun onFailure(call: Call<AdsItemsResponse>, t: Throwable) {
            // A throwable without a message is recorded as an empty string.
            callback.recordFailure(t.message ?: "")
        }

        override fun onResponse(call: Call<AdsItemsResponse>, response: Response<AdsItemsResponse>) {
            // An error body means a non-2xx reply, so the body is never read.
            if (response.errorBody() != null) {
                callback.recordApiError(ErrorMessageManager.getErrorMessage(response.errorBody()))
                return
            }

            val response = response.body()
            response?.let {
                if (!response.isSuccess) {
                    callback.recordApiError(ErrorMessageManager.getErrorMessage(response.error))
                } else {

                    // Stored before handler runs so the next AFTER request already uses the new
                    // cursors.
                    cursor = response.cursor
                    adCursor = response.adCursor
                    hasMore = response.isMore

                    totalSize.postValue(response.count)
                    // recordSuccess follows handler on the same task, so the helper reports the
                    // request finished only once the items are handled.
                    executor.execute {

                        handler(response)
                        callback.recordSuccess()
                    }
                }
            }

        }
    }

    private fun createRequest(): JsonObject {
        val request = JsonObject()
        val coordsArray = JsonArray()
        // coords must hold at least two values; the first two are sent as strings.
        coordsArray.add(coords[0].toString())
        coordsArray.add(coords[1].toString())
        request.add("coords", coordsArray)
        request.addProperty("distanceKM", distance)
        request.addProperty("limit", 20)
        return request
    }

    override fun onZeroItemsLoaded() {
        if (cursor != null) {
            // An existing cursor is cleared instead of starting a load
            cursor = null
            return
        }
        // The server reported no further pages, so no request is made.
        if (!hasMore) {
            return
        }
        // Skipped if an INITIAL request is already in flight.
        helper.runIfNotRunning(PagingRequestHelper.RequestType.INITIAL) {

            val request = createRequest()

            val call = bunzClient.getItems(request)

            call.enqueue(createCallback(it))
        }
    }

    override fun onItemAtEndLoaded(itemAtEnd: FeedContent) {
        if (!hasMore) {
            return
        }
        // Logged every time the end is reached while hasMore is true, even if runIfNotRunning then
        // skips the request.
        Stats.onFeedScroll(StatSource.FEED_HOME)
        helper.runIfNotRunning(PagingRequestHelper.RequestType.AFTER) {

            val request = createRequest()
            // A null or empty cursor sends neither cursor, so the request is the same as the first
            // page; adCursor is only sent together with a non-empty cursor.
            if (cursor?.length ?: 0 > 0) {
                request.addProperty("cursor", cursor)
                if (adCursor?.length ?: 0 > 0) {
                    request.addProperty("adCursor", adCursor)
                }
            }
            val call = bunzClient.getItems(request)

            call.enqueue(createCallback(it))

        }

    }
}
