/*
 * Pages topic search results for a fixed query into the Paging library, reading payload.topics.
 * loadInitial runs the first request synchronously with no page key, and loadAfter enqueues each
 * later request with the key returned by the previous page. Next keys, totals and network states
 * come from the payload's pagination block and are posted to the inherited networkState,
 * initialLoad and totalCount. Each failure path in loadInitial registers a retry that reruns the
 * same load. These paths are an API error, an empty body and an IOException.
 */
package com.calderen.core.api.datasource.communities

import com.calderen.core.AppExecutors
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.communities.response.TopicsResponse
import com.calderen.core.api.datasource.BaseDataSource
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.network.NetworkState
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchTopicDataSource(
    private val bunzClient: BunzCommunityClient,
    private val query: String,
    executors: AppExecutors
): BaseDataSource<Int, Topic>(executors.networkIO()) {

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Topic>) {
        // Counted as a topic-search scroll only for follow-up pages, never for the first load.
        Stats.onFeedScroll(StatSource.FEED_TOPIC_SEARCH)
        networkState.postValue(NetworkState.LOADING)
        bunzClient.searchTopics(query, params.key, params.requestedLoadSize).enqueue(
            object : Callback<TopicsResponse> {
                override fun onFailure(call: Call<TopicsResponse>, t: Throwable) {
                    // Transport failures such as no connection land here, and the retry reissues
                    // the same key into the same callback.
                    setRetry { loadAfter(params, callback) }
                    networkState.postValue(NetworkState.error("Unknown Error"))
                }

                override fun onResponse(
                    call: Call<TopicsResponse>,
                    response: Response<TopicsResponse>
                ) {
                    // setRetry(null) runs on any 2xx response, even when the payload then reports
                    // an API error. The apiError branch below passes no retry lambda.
                    if (response.isSuccessful) {
                        setRetry(null)
                    } else {
                        setRetry { loadAfter(params, callback) }
                        networkState.postValue(NetworkState.error("Unknown Error"))
                    }
                    response.body()?.also { payload ->
                        if (payload.isSuccess) {
                            val records = payload.topics
                            // Example: with pageNumber 4 and totalPages 4, next is 5, so null is
                            // passed and paging stops. With totalPages 5, key 5 is handed back.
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
        callback: LoadInitialCallback<Int, Topic>
    ) {
        bunzClient.searchTopics(query, null, params.requestedLoadSize).also { call ->
            networkState.postValue(NetworkState.LOADING)
            initialLoad.postValue(NetworkState.LOADING)
            try {
                // execute() blocks until the response arrives, so the result or error state is
                // posted before loadInitial returns.
                call.execute().body()?.also { payload ->
                    if (payload.isSuccess) {
                        val records = payload.topics
                        val next = payload.pagination.pageNumber + 1
                        val totalRecords = payload.pagination.totalEntries
                        // Position 0 and totalEntries let Paging know the list size up front. The
                        // before-key is null since no page precedes the first.
                        callback.onResult(
                            records, 0, totalRecords, null,
                            if (next <= payload.pagination.totalPages) next else null
                        )
                        totalCount.postValue(payload.pagination.totalEntries)
                        networkState.postValue(NetworkState.LOADED)
                        initialLoad.postValue(NetworkState.LOADED)
                    } else {
                        setRetry { loadInitial(params, callback) }
                        NetworkState.apiError(ErrorMessageManager.getErrorMessage(payload.getError())).also {
                            networkState.postValue(it)
                            initialLoad.postValue(it)
                        }
                    }
                } ?: run {
                    setRetry { loadInitial(params, callback) }
                    NetworkState.error("Unknown Error").also {
                        networkState.postValue(it)
                        initialLoad.postValue(it)
                    }
                }
            } catch (e: IOException) {
                // Only IOException is caught, so other exceptions from execute() or the payload
                // handling reach the caller.
                setRetry { loadInitial(params, callback) }
                NetworkState.error("Unknown Error").also {
                    networkState.postValue(it)
                    initialLoad.postValue(it)
                }
            }
        }
    }


}
