/*
 * Pages user ISO search results from the server by a string cursor, feeding the paging callbacks
 * and publishing load status. loadInitial fetches the first page synchronously with no cursor and
 * stores in moreData whether the server has more pages. loadAfter then fetches each later page
 * asynchronously with the previous cursor, or ends paging with an empty result once moreData is
 * false. Both paths report progress through networkState, and the first page also through
 * initialLoad. On failure, each path stores a retry lambda that repeats the same request with the
 * same params and callback.
 */
package com.calderen.core.api.datasource

import com.calderen.core.AppExecutors
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.iso.SearchUserISO
import com.calderen.core.api.main.response.SearchUserISOsResponse
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.network.NetworkState

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchUserISOsDataSource(
    private val query: String?,
    private val lat: Double?, private val lng: Double?,
    private val placeId: String?, private val distanceKm: Int?,
    private val bunzClient: BunzClient,
    executors: AppExecutors
) : BaseDataSource<String, SearchUserISO>(executors.networkIO()) {
    /**
     * Built on first use and then reused, so every network or empty-body error posts this same
     * NetworkState instance.
     */
    private val unknownError by lazy { NetworkState.error("Unknown Error") }
    /**
     * Only loadInitial writes this, from the first response's isMore, and loadAfter reads it to
     * decide whether to call the server at all; it starts true.
     */
    private var moreData = true

    override fun loadAfter(
        params: LoadParams<String>,
        callback: LoadCallback<String, SearchUserISO>
    ) {
        if (moreData) {
            // Set network value to loading.
            networkState.postValue(NetworkState.LOADING)

            // Get the next page of data.
            bunzClient.searchISOs(
                query,
                lat,
                lng,
                placeId,
                distanceKm,
                params.requestedLoadSize,
                params.key
            ).enqueue(object :
                Callback<SearchUserISOsResponse> {
                override fun onFailure(call: Call<SearchUserISOsResponse>, t: Throwable) {
                    // Publish the error.
                    setRetry { loadAfter(params, callback) }
                    networkState.postValue(unknownError)
                }

                override fun onResponse(
                    call: Call<SearchUserISOsResponse>,
                    response: Response<SearchUserISOsResponse>
                ) {

                    // Any HTTP-successful response passes null to setRetry before its body is
                    // checked, and a body reporting failure then sets a new retry below.
                    if (response.isSuccessful) {
                        setRetry(null)
                    }

                    // Create a list for the response data.
                    response.body()?.let { searchISOsResponse ->
                        if (searchISOsResponse.isSuccess) {

                            val isos = searchISOsResponse.searchUserISOs

                            // Get the cursor for the next load.
                            var nextPage: String? = null
                            // A null key tells the paging library that no pages follow, so isMore
                            // false with cursor "c2" still yields null and no further loadAfter is
                            // requested.
                            if (searchISOsResponse.isMore) nextPage = searchISOsResponse.cursor

                            // Pass the data, and the cursor to the callback.
                            callback.onResult(isos, nextPage)


                            totalCount.postValue(searchISOsResponse.count)

                            networkState.postValue(NetworkState.LOADED)
                        } else {
                            // Allow this page to be retried.
                            setRetry { loadAfter(params, callback) }
                            // Publish the error.
                            networkState.postValue(NetworkState.apiError(ErrorMessageManager.getErrorMessage(searchISOsResponse.error)))
                        }
                    }
                }

            })

        } else callback.onResult(emptyList(), null)
    }

    override fun loadInitial(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<String, SearchUserISO>
    ) {
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)
        val call = bunzClient.searchISOs(
            query,
            lat,
            lng,
            placeId,
            distanceKm,
            params.requestedLoadSize,
            null
        )

        // Get the first page of data.
        try {

            // With a null body neither branch runs; the error and a retry are posted below.
            val response = call.execute()
            response.body()?.let { searchISOsResponse ->
                if (searchISOsResponse.isSuccess) {
                    moreData = searchISOsResponse.isMore
                    // The previous key is null because this is the first page, and the cursor
                    // becomes the next key even when isMore is false. For example, isMore false
                    // with cursor "c1" still leads to loadAfter with "c1", which finds moreData
                    // false and returns an empty page with a null key.
                    callback.onResult(searchISOsResponse.searchUserISOs, null, searchISOsResponse.cursor)
                    totalCount.postValue(searchISOsResponse.count)
                    networkState.postValue(NetworkState.LOADED)
                    initialLoad.postValue(NetworkState.LOADED)
                } else {
                    // Allow the initial load to be retried.
                    setRetry { loadInitial(params, callback) }
                    // Publish the error.
                    networkState.postValue(NetworkState.apiError(ErrorMessageManager.getErrorMessage(searchISOsResponse.error)))
                    initialLoad.postValue(NetworkState.apiError(ErrorMessageManager.getErrorMessage(searchISOsResponse.error)))
                }
            } ?: run {
                setRetry { loadInitial(params, callback) }
                networkState.postValue(unknownError)
                initialLoad.postValue(unknownError)
            }
        } catch (e: IOException) {
            // Only an IOException from execute() is caught here, and it is reported like an empty
            // body: the shared unknown error is posted and the whole initial load gets a retry.
            setRetry { loadInitial(params, callback) }
            networkState.postValue(unknownError)
            initialLoad.postValue(unknownError)
        }
    }
}
