/*
 * Gives screens user data as observable results: the followed-user list, paged following and
 * suggested feeds, community invites, and message or item shares. One-shot calls post a loading
 * state, send a JSON body through Retrofit, then set success, API error or transport error on the
 * returned LiveData. Paged feeds come from a DataSource factory that LivePagedListBuilder loads on
 * the network executor. Their load states are re-bound to whichever data source is current. The
 * only local storage touched is the user table, which is cleared on the disk executor.
 */
package com.calderen.core.repository

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.calderen.core.AppExecutors
import com.calderen.core.api.BunzApi
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.datasource.FollowingUserDataSourceFactory
import com.calderen.core.api.datasource.SuggestedUserDataSourceFactory
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.api.main.response.BaseResponse
import com.calderen.core.api.main.response.MessageResponse
import com.calderen.core.api.main.response.UsersResponse
import com.calderen.core.db.AppDatabase
import com.calderen.core.db.dao.UserDao
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.Resource
import com.calderen.core.util.network.NetworkState
import com.google.gson.Gson
import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserRepo(
    private val executor: AppExecutors,
    database: AppDatabase
) {
    companion object {
        private val gson = Gson()
        /**
         * Holds the single shared instance; it is read and written only inside the synchronized
         * block in getInstance, so concurrent first calls build just one repository.
         */
        private var sInstance: UserRepo? = null
        /**
         * Sent as the request limit in getFollowingUsers and used as the page size of the
         * following feed; the suggested feed uses 10 instead.
         */
        const val PAGE_LIMIT = 20
        fun getInstance(context: Context): UserRepo {
            synchronized(UserRepo::class.java) {
                // When sInstance is null, the apply block runs on the companion and assigns it;
                // otherwise the existing instance is kept.
                sInstance ?: apply {
                    sInstance =
                        UserRepo(AppExecutors.getInstance(), AppDatabase.getAppDatabase(context))
                }
                return sInstance!!
            }
        }
    }

    /**
     * The DAO comes from the database passed in, while the two API clients below are shared
     * instances fetched from BunzApi.
     */
    private val userDao: UserDao = database.userDao()
    private val bunzClient: BunzClient = BunzApi.getBunzClient()
    private val bunzCommunityClient: BunzCommunityClient = BunzApi.getBunzCommunityClient()

    /**
     * Runs the delete on the disk executor so callers on the main thread are not blocked; no
     * completion signal is returned.
     */
    fun clearAll() {
        executor.diskIO().execute {
            userDao.clearAll()
        }
    }

    /**
     * Fetches one page of followed users, at most PAGE_LIMIT. For example, userId "u1" sends
     * {"_person":"u1","limit":20}. Use getPagedFollowingUsers for more than the first page.
     */
    fun getFollowingUsers(userId: String): LiveData<Resource<List<Person>>> {
        val usersResource = MutableLiveData<Resource<List<Person>>>()
        usersResource.postValue(Resource.Companion.loading<List<Person>>(null))
        val requestData = JsonObject()
        requestData.addProperty("_person", userId)
        requestData.addProperty("limit", PAGE_LIMIT)
        bunzClient.getFollowing(requestData).enqueue(object : Callback<UsersResponse> {
            // Retrofit on Android delivers these callbacks on the main thread by default, so value
            // can be set directly rather than posted.
            override fun onFailure(call: Call<UsersResponse?>, t: Throwable) {
                usersResource.value = Resource.Companion.error<List<Person>>(
                    t.message ?: "unknown error",
                    null
                )
            }

            override fun onResponse(call: Call<UsersResponse>, response: Response<UsersResponse>) {
                // A null body (for example a non-2xx status) is reported as an error with the
                // HTTP status message.
                response.body()?.let { usersResponse ->
                    if (usersResponse.isSuccess)
                        // A body that parsed but has isSuccess false becomes apiError, with its
                        // error mapped to a readable message by ErrorMessageManager.
                        usersResource.value = Resource.Companion.success(usersResponse.users)
                    else
                        usersResource.value = Resource.Companion.apiError<List<Person>>(
                            ErrorMessageManager.getErrorMessage(usersResponse.error),
                            null
                        )
                } ?: run {
                    usersResource.value = Resource.Companion.error<List<Person>>(response.message(), null)
                }
            }
        })

        return usersResource
    }

    /**
     * Builds a paged feed of followed users. The refresh and retry lambdas act on whatever data
     * source the factory most recently created.
     */
    fun getPagedFollowingUsers(userId: String): PagedFeed<Person> {
        val sourceFactory =
            FollowingUserDataSourceFactory(userId, true, bunzClient, executor)

        // Placeholders are off, so the list holds only loaded items and grows by pages of
        // PAGE_LIMIT.
        val pagedListConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(PAGE_LIMIT)
            .build()

        // setFetchExecutor makes the data source loads run on the network executor instead of the
        // builder's default.
        val usersPagedList = LivePagedListBuilder<String, Person>(sourceFactory, pagedListConfig)
            .setFetchExecutor(executor.networkIO())
            .build()

        // initial load for usersPagedList
        val initialLoad = Transformations.switchMap(sourceFactory.sourceLiveData) { input ->
            input.initialLoad
        }

        // load state of the following pages
        val networkState = Transformations.switchMap(sourceFactory.sourceLiveData) { input ->
            input.networkState
        }

        return PagedFeed(
            usersPagedList,
            networkState,
            initialLoad,
            {
                // Invalidating makes LivePagedListBuilder ask the factory for a fresh source and
                // emit a new list; switchMap then follows the new source's states. If no source
                // exists yet, the safe call does nothing.
                sourceFactory.sourceLiveData.value?.invalidate()
            },
            {
                // Retry re-runs the failed load of the current source without discarding loaded
                // pages.
                sourceFactory.sourceLiveData.value?.retry()
            })
    }

    /**
     * Same wiring as the following feed, but suggested users are loaded in pages of 10 and need no
     * user id.
     */
    fun getSuggestedUsers(): PagedFeed<SimplePerson> {
        val sourceFactory =
            SuggestedUserDataSourceFactory(bunzClient, executor)

        val pagedListConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(10)
            .build()

        val usersPagedList =
            LivePagedListBuilder<String, SimplePerson>(sourceFactory, pagedListConfig)
                .setFetchExecutor(executor.networkIO())
                .build()

        // initial load for usersPagedList
        val initialLoad = Transformations.switchMap(sourceFactory.sourceLiveData) { input ->
            input.initialLoad
        }

        // load state of the following pages
        val networkState = Transformations.switchMap(sourceFactory.sourceLiveData) { input ->
            input.networkState
        }

        return PagedFeed(
            usersPagedList,
            networkState,
            initialLoad,
            {
                sourceFactory.sourceLiveData.value?.invalidate()
            },
            {
                sourceFactory.sourceLiveData.value?.retry()
            })
    }

    /**
     * Sends an invite to a community, reporting LOADING, then LOADED or an error, through the
     * returned state.
     */
    fun inviteUserToCommunity(communityId: Int, userId: String): LiveData<NetworkState> {
        val networkState = MutableLiveData<NetworkState>()
        networkState.postValue(NetworkState.Companion.LOADING)

        val invite = JsonObject()
        invite.addProperty("_person", userId)

        // The person is nested one level down, giving a body such as {"invite":{"_person":"u1"}}.
        val requestData = JsonObject()
        requestData.add("invite", invite)

        bunzCommunityClient.inviteCommunityMember(communityId, requestData)
            .enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    // Unlike the other callbacks, a null throwable message is passed on as is,
                    // with no fallback text.
                    networkState.value = NetworkState.Companion.error(t.message)
                }

                override fun onResponse(
                    call: Call<BaseResponse?>,
                    response: Response<BaseResponse?>
                ) {
                    // As elsewhere, a null body is reported as an error.
                    response.body()?.let { baseResponse ->
                        if (baseResponse.isSuccess)
                            networkState.value = NetworkState.Companion.LOADED
                        else
                            networkState.value =
                                NetworkState.Companion.apiError(ErrorMessageManager.getErrorMessage(baseResponse.error))
                    } ?: run {
                        networkState.value = NetworkState.Companion.error(response.message())
                    }

                }
            })

        return networkState
    }

    /**
     * Sends a plain-text direct message to one user and reports its outcome as a NetworkState.
     */
    fun shareMessageToUser(userId: String, text: String): LiveData<NetworkState> {
        val networkState = MutableLiveData<NetworkState>()
        networkState.postValue(NetworkState.Companion.LOADING)
        val requestData = JsonObject()
        requestData.addProperty("msgType", "text")
        requestData.addProperty("_person", userId)
        // toJsonTree turns the text into a JSON string primitive, so quotes and newlines in it are
        // escaped when the body is serialized.
        val contentObject = gson.toJsonTree(
            text
        )
        requestData.add("content", contentObject)

        bunzClient.sendDirectMessage(requestData).enqueue(object : Callback<MessageResponse> {
            override fun onFailure(call: Call<MessageResponse?>, t: Throwable) {
                networkState.value = NetworkState.Companion.error(
                    t.message ?: "unknown error"
                )
            }

            override fun onResponse(
                call: Call<MessageResponse>,
                response: Response<MessageResponse>
            ) {
                response.body()?.let { messageResponse ->
                    if (messageResponse.isSuccess)
                        networkState.value = NetworkState.Companion.LOADED
                    else
                        networkState.value =
                            NetworkState.Companion.apiError(ErrorMessageManager.getErrorMessage(
                                messageResponse.error
                            ))
                } ?: run {
                    networkState.value = NetworkState.Companion.error(response.message())
                }
            }
        })

        return networkState
    }

    /**
     * Shares an item into the chat with a user. The body carries both ids, for example
     * {"_person":"u1","_item":"i9"}.
     */
    fun sharePostToUser(userId: String, itemId: String): LiveData<NetworkState> {
        val networkState = MutableLiveData<NetworkState>()
        networkState.postValue(NetworkState.Companion.LOADING)

        val requestData = JsonObject()
        requestData.addProperty("_person", userId)
        requestData.addProperty("_item", itemId)

        bunzClient.shareItemInChat(requestData).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse?>, t: Throwable) {
                networkState.value = NetworkState.Companion.error(
                    t.message ?: "unknown error"
                )
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                // A missing body, such as from a non-2xx status, falls through to the error branch
                // with the HTTP status message.
                response.body()?.let { baseResponse ->
                    if (baseResponse.isSuccess)
                        networkState.value = NetworkState.Companion.LOADED
                    else
                        networkState.value =
                            NetworkState.Companion.apiError(ErrorMessageManager.getErrorMessage(
                                baseResponse.error
                            ))
                } ?: run {
                    networkState.value = NetworkState.Companion.error(response.message())
                }
            }
        })

        return networkState
    }
}
