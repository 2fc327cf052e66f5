/*
 * Pages community search results for one fixed query from the network into the Paging library.
 * loadInitial fetches the first page synchronously with no page key, and loadAfter fetches each
 * later page asynchronously with the key that the previous result handed back. Both read the
 * payload's pagination block to work out the next key and the total. They report progress through
 * the inherited networkState and totalCount, and loadInitial also feeds initialLoad. On failure
 * they pass setRetry a lambda that repeats the same load.
 */
package com.calderen.core.api.datasource.communities

import com.calderen.core.AppExecutors
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.response.CommunitiesResponse
import com.calderen.core.api.datasource.BaseDataSource
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.network.NetworkState
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The query is fixed per instance, so a different search needs a new source from the factory.
 */
class SearchCommunityDataSource(
    private val bunzClient: BunzCommunityClient,
    private val query: String,
    executors: AppExecutors
) :
    BaseDataSource<Int, Community>(executors.networkIO()) {

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Community>) {
        // Analytics fires only for pages after the first, because loadInitial makes no such call.
        Stats.onFeedScroll(StatSource.FEED_COMMUNITY_SEARCH)
        networkState.postValue(NetworkState.LOADING)
        bunzClient.searchCommunities(query, params.key, params.requestedLoadSize).enqueue(
            object : Callback<CommunitiesResponse> {
                override fun onFailure(call: Call<CommunitiesResponse>, t: Throwable) {
                    // The lambda captures params and callback, so a retry asks again for the same
                    // page key and delivers into the same Paging callback.
                    setRetry { loadAfter(params, callback) }
                    networkState.postValue(NetworkState.error("Unknown Error"))
                }

                override fun onResponse(
                    call: Call<CommunitiesResponse>,
                    response: Response<CommunitiesResponse>
                ) {
                    // The HTTP status and the payload's own isSuccess flag are checked separately.
                    // A 2xx response can still carry an API error, which the else branch below
                    // reports through apiError.
                    if (response.isSuccessful) {
                        setRetry(null)
                    } else {
                        setRetry { loadAfter(params, callback) }
                        networkState.postValue(NetworkState.error("Unknown Error"))
                    }
                    response.body()?.also { payload ->
                        if (payload.isSuccess) {
                            val records = payload.communities
                            // Example: pageNumber 2 with totalPages 3 gives key 3. With pageNumber
                            // 3, next is 4, which exceeds 3, so null is passed and no further page
                            // is requested.
                            val next = payload.pagination.pageNumber + 1
                            callback.onResult(
                                records,
                                if (next <= payload.pagination.totalPages) next else null
                            )
                            totalCount.postValue(payload.pagination.totalEntries)
                            networkState.postValue(NetworkState.LOADED)
                        } else {
                            networkState.postValue(
                                NetworkState.apiError(ErrorMessageManager.getErrorMessage(payload.getError()))
                            )
                        }
                    }
                }
            }
        )
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Community>
    ) {
        // The first request sends null as the page key, and this request is not counted as a feed
        // scroll.
        bunzClient.searchCommunities(query, null, params.requestedLoadSize).also { call ->
            networkState.postValue(NetworkState.LOADING)
            initialLoad.postValue(NetworkState.LOADING)
            // execute() blocks until the response arrives. Only IOException is caught, so any
            // other exception thrown here reaches the caller.
            try {
                call.execute().body()?.also { payload ->
                    if (payload.isSuccess) {
                        val records = payload.communities
                        val next = payload.pagination.pageNumber + 1
                        val totalRecords = payload.pagination.totalEntries
                        // Position 0 and totalEntries tell Paging the full list size up front. The
                        // previous-page key is null because nothing is loaded before the first
                        // page.
                        callback.onResult(
                            records, 0, totalRecords, null,
                            if (next <= payload.pagination.totalPages) next else null
                        )
                        totalCount.postValue(totalRecords)
                        networkState.postValue(NetworkState.LOADED)
                        initialLoad.postValue(NetworkState.LOADED)
                    } else {
                        setRetry { loadInitial(params, callback) }
                        NetworkState.apiError(ErrorMessageManager.getErrorMessage(payload.getError())).also {
                            networkState.postValue(it)
                            initialLoad.postValue(it)
                        }
                    }
                }
            } catch (e: IOException) {
                setRetry { loadInitial(params, callback) }
                NetworkState.error("Unknown Error").also {
                    networkState.postValue(it)
                    initialLoad.postValue(it)
                }
            }
        }
    }


}
