/*
 * Loads pages of people who match a fixed query, using server cursor strings as page keys.
 * loadInitial calls the client synchronously on the caller's thread, while loadAfter enqueues an
 * asynchronous call. Both post their progress to networkState, and loadInitial also posts it to
 * initialLoad. Both keep the result count in totalCount, all of which come from BaseDataSource. On
 * a failure they store a retry lambda that repeats the same load with the same params and
 * callback.
 */
package com.calderen.core.api.datasource

import androidx.paging.PageKeyedDataSource
import com.calderen.core.AppExecutors
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.api.main.response.SimpleUsersResponse
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.network.NetworkState
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

class SearchUserDataSource(private val bunzClient: BunzClient,
                           private val query: String,
                           executors: AppExecutors) : BaseDataSource<String, SimplePerson>(executors.networkIO()) {

    /**
     * Only loadInitial sets this; loadAfter ends paging instead by passing a null next key when a
     * page reports no more.
     */
    private var isMore = true

    override fun loadAfter(params: PageKeyedDataSource.LoadParams<String>, callback: PageKeyedDataSource.LoadCallback<String, SimplePerson>) {
        if (!isMore) {
            // An empty page with a null next key tells the paging library there is nothing after
            // this.
            callback.onResult(emptyList(), null)
            return
        }
        Stats.onFeedScroll(StatSource.FEED_USER_SEARCH)
        networkState.postValue(NetworkState.LOADING)
        val jsonObject = JsonObject()
        jsonObject.addProperty("query", query)
        // Page size is fixed at 20 for both initial and later pages.
        jsonObject.addProperty("limit", 20)
        // The key is the cursor returned with the previous page.
        jsonObject.addProperty("cursor", params.key)
        bunzClient.findPeople(jsonObject).enqueue(object : Callback<SimpleUsersResponse> {
            override fun onFailure(call: Call<SimpleUsersResponse>, t: Throwable) {
                setRetry { loadAfter(params, callback) }
                networkState.postValue(NetworkState.error("Unknown Error"))
            }

            override fun onResponse(call: Call<SimpleUsersResponse>, response: Response<SimpleUsersResponse>) {
                // A successful HTTP status clears any pending retry before the body is checked.
                if (response.isSuccessful) setRetry(null)
                val body = response.body()
                if (body != null) {
                    if (body.isSuccess) {
                        val items = body.users
                        // The body cursor is only passed on when more results exist; otherwise
                        // null ends paging.
                        callback.onResult(items, if (body.isMore) body.cursor else null)
                        totalCount.postValue(body.count)
                        networkState.postValue(NetworkState.LOADED)
                    } else {
                        // No retry is stored here, unlike the transport and empty-body cases.
                        networkState.postValue(NetworkState.apiError(ErrorMessageManager.getErrorMessage(body.error)))
                    }
                } else {
                    setRetry { loadAfter(params, callback) }
                    networkState.postValue(NetworkState.error("Unknown Error"))
                }
            }
        })
    }

    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<String>, callback: PageKeyedDataSource.LoadInitialCallback<String, SimplePerson>) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("query", query)
        // No cursor is sent, so the server returns the first page.
        jsonObject.addProperty("limit", 20)
        val call = bunzClient.findPeople(jsonObject)
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)
        try {
            // Blocks the calling thread; only IOException is caught below.
            val response = call.execute()
            val body = response.body()
            if (body != null) {
                if (body.isSuccess) {
                    val items = body.users
                    isMore = body.isMore
                    totalCount.postValue(body.count)
                    // Items start at position 0 of body.count total, with no previous key and
                    // body.cursor as the next key.
                    callback.onResult(items, 0, body.count, null, body.cursor)
                    networkState.postValue(NetworkState.LOADED)
                    initialLoad.postValue(NetworkState.LOADED)
                } else {
                    // On an API error only networkState is updated, not initialLoad.
                    setRetry { loadInitial(params, callback) }
                    networkState.postValue(NetworkState.apiError(ErrorMessageManager.getErrorMessage(body.error)))
                }
            } else {
                setRetry { loadInitial(params, callback) }
                val error = NetworkState.error("Unknown Error")
                networkState.postValue(error)
                initialLoad.postValue(error)
            }
        } catch (e: IOException) {
            setRetry { loadInitial(params, callback) }
            val error = NetworkState.error("Unknown Error")
            networkState.postValue(error)
            initialLoad.postValue(error)
        }
    }
}
