/*
 * Loads a user's following or follower list from the server in pages of 20, keyed by the creation
 * date of the last person on a page. loadInitial runs synchronously and updates both initialLoad
 * and networkState, while loadAfter enqueues an asynchronous call that updates networkState only.
 * On failure, each load stores a retry action that repeats the same call with its original params
 * and callback. loadBefore is inherited and loads nothing.
 */
package com.calderen.core.api.datasource

import com.calderen.core.AppExecutors
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.response.UsersResponse
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.network.NetworkState
import com.google.gson.JsonObject

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FollowingUserDataSource(
    private val userId: String,
    private val following: Boolean,
    private val bunzClient: BunzClient,
    executors: AppExecutors): BaseDataSource<String, Person>(executors.networkIO()) {

    /**
     * Set by loadInitial from the total count. Once it is false, loadAfter returns an empty page
     * with no next key and makes no request.
     */
    private var isMore = true

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, Person>) {
        if (isMore.not()) {
            callback.onResult(emptyList(), null)
            return
        }
        networkState.postValue(NetworkState.LOADING)
        val json = JsonObject()
        json.addProperty("_person", userId)
        // Sends the previous page's last createdDate as earlierThan; this is the key produced
        // below or by loadInitial.
        json.addProperty("earlierThan", params.key)
        json.addProperty("limit", 20)
        val call = if (following) bunzClient.getFollowing(json) else bunzClient.getFollowers(json)
        call.enqueue(object : Callback<UsersResponse> {
            override fun onFailure(call: Call<UsersResponse>, t: Throwable) {
                setRetry {
                    loadAfter(params, callback)
                }
                networkState.postValue(NetworkState.error("Unknown Error"))
            }
            override fun onResponse(call: Call<UsersResponse>, response: Response<UsersResponse>) {
                if (response.isSuccessful) {
                    setRetry(null)
                } else {
                    setRetry {
                        loadAfter(params, callback)
                    }
                    networkState.postValue(NetworkState.error("Unknown Error"))
                }
                response.body()?.let {
                    if (it.isSuccess) {
                        val users = it.users
                        var nextKey: String? = null
                        // A full page of 20 means more may follow, so its last createdDate becomes
                        // the next key, while a shorter page yields null, which ends paging. For
                        // example, 20 users give a key and 13 give none.
                        if (users.size == 20) {
                            nextKey = users.last().createdDate
                        }
                        callback.onResult(users, nextKey)
                        networkState.postValue(NetworkState.LOADED)
                    }
                    else {
                        networkState.postValue(NetworkState.apiError(ErrorMessageManager.getErrorMessage(it.error)))
                    }
                }
            }
        })
    }

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, Person>) {
        val json = JsonObject()
        json.addProperty("_person", userId)
        json.addProperty("limit", 20)
        val call: Call<UsersResponse> = if (following) bunzClient.getFollowing(json) else bunzClient.getFollowers(json)
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)
        try {
            // A null body throws IOException, so it takes the same retry and error path as the
            // catch block.
            call.execute().body()?.let {
                if (it.isSuccess) {
                    val items = it.users
                    // More pages exist only when the total exceeds 20. For example, a count of 45
                    // sets isMore and keys the next page on the 20th person's date, while a count
                    // of 20 ends paging after this page.
                    isMore = it.count > 20
                    val count = it.count
                    val nextKey: String? = if (isMore) items.last().createdDate else null
                    callback.onResult(items, 0, count, null, nextKey)
                    networkState.postValue(NetworkState.LOADED)
                    initialLoad.postValue(NetworkState.LOADED)
                }
                else {
                    setRetry {
                        loadInitial(params, callback)
                    }
                    val error = NetworkState.apiError(ErrorMessageManager.getErrorMessage(it.error))
                    networkState.postValue(error)
                    initialLoad.postValue(error)
                }
            } ?: throw IOException("Unknown Error")
        }
        catch(e: IOException) {
            setRetry {
                loadInitial(params, callback)
            }
            val error = NetworkState.error("Unknown Error")
            networkState.postValue(error)
            initialLoad.postValue(error)
        }
    }

}
