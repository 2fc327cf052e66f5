/*
 * Pages suggested users from listUsersForShare in fixed pages of 20, keyed by a string cursor.
 * loadInitial fetches the first page synchronously with no cursor, stores isMore in moreData, and
 * reports status on both networkState and initialLoad. loadAfter fetches later pages
 * asynchronously with the previous cursor, or returns an empty page with a null key once moreData
 * is false. Network failures, and empty or unsuccessful first-page bodies, store a retry lambda
 * that repeats the same load with the same params and callback.
 */
package com.calderen.core.api.datasource

import com.calderen.core.AppExecutors
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.api.main.response.SimpleUsersResponse
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.network.NetworkState

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SuggestedUserDataSource(
    private val bunzClient: BunzClient,
    executors: AppExecutors
) : BaseDataSource<String, SimplePerson>(executors.networkIO()) {
    /**
     * Only loadInitial writes this, from the first response's isMore, and loadAfter reads it; it
     * starts true.
     */
    private var moreData = true

    override fun loadAfter(
        params: LoadParams<String>,
        callback: LoadCallback<String, SimplePerson>
    ) {
        if (moreData) {
            // Set network value to loading.
            networkState.postValue(NetworkState.LOADING)

            // The page size here is always 20, whatever size the paging library asked for in
            // params.
            val call = bunzClient.listUsersForShare(params.key, 20)

            // Get the next page of data.
            call.enqueue(object : Callback<SimpleUsersResponse> {
                override fun onResponse(
                    call: Call<SimpleUsersResponse>,
                    response: Response<SimpleUsersResponse>
                ) {
                    // Any HTTP-successful response passes null to setRetry before its body is
                    // checked.
                    if (response.isSuccessful) {
                        setRetry(null)
                    }

                    // Create a list for the response data.
                    response.body()?.let { simpleUsersResponse ->
                        if (simpleUsersResponse.isSuccess) {
                            val list = simpleUsersResponse.users

                            // Get the cursor for the next load.
                            var nextPage: String? = null
                            // Only a page with isMore true yields a next key, and a null key ends
                            // paging after this page.
                            if (simpleUsersResponse.isMore) nextPage = simpleUsersResponse.cursor

                            // Pass the data, and the cursor to the callback.
                            callback.onResult(list, nextPage)

                            // Report the loading status.
                            networkState.postValue(NetworkState.LOADED)
                        } else {
                            // Publish the error.
                            networkState.postValue(
                                NetworkState.apiError(
                                    ErrorMessageManager.getErrorMessage(
                                        simpleUsersResponse.error
                                    )
                                )
                            )
                        }
                    }
                }

                override fun onFailure(call: Call<SimpleUsersResponse>, t: Throwable) {
                    setRetry {
                        loadAfter(
                            params,
                            callback
                        )
                    }
                    // A new error state is built on each failure, with the same fixed message
                    // whatever Throwable arrived.
                    networkState.postValue(NetworkState.error("Unknown Error"))
                }
            })
        } else callback.onResult(emptyList(), null)
    }

    /**
     * execute() blocks until the response arrives, so the callback receives the first page before
     * this method returns.
     */
    override fun loadInitial(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<String, SimplePerson>
    ) {
        // Update network status to loading.
        val call = bunzClient.listUsersForShare(null, 20)
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        // Get the first page of data.
        try {
            val response = call.execute()
            response.body()?.let { simpleUsersResponse ->
                if (simpleUsersResponse.isSuccess) {
                    val list: MutableList<SimplePerson> = simpleUsersResponse.users
                    moreData = simpleUsersResponse.isMore
                    // A null previous key marks the start of the list. The cursor goes out as the
                    // next key whatever isMore says, and a later loadAfter with it returns an
                    // empty page when moreData is false.
                    callback.onResult(list, null, simpleUsersResponse.cursor)
                    networkState.postValue(NetworkState.LOADED)
                    initialLoad.postValue(NetworkState.LOADED)
                } else {
                    // Allow the initial load to be retried.
                    setRetry { loadInitial(params, callback) }
                    // Publish the error.
                    val error = NetworkState.apiError(ErrorMessageManager.getErrorMessage(simpleUsersResponse.error))
                    networkState.postValue(error)
                    initialLoad.postValue(error)
                }
            } ?: run {
                // A null body is handled like a network failure: the whole first load gets a
                // retry, and one error instance is posted to both streams.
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
