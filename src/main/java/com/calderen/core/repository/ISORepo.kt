/*
 * Wraps the remote ISO calls and returns each result in one of three forms: a LiveData that gets a
 * Resource posted from the Retrofit callback, a suspend function that resumes its coroutine with a
 * Resource, or success and failure lambdas. Paged feeds pair a data-source factory with a
 * LivePagedListBuilder whose fetches run on the network executor. Each feed is returned as a
 * PagedFeed that exposes the current data source's network state, initial load, total count,
 * refresh and retry. Transport failures become Resource.error with the throwable's message.
 * Responses whose isSuccess flag is false become Resource.apiError with text from
 * ErrorMessageManager.
 */
package com.calderen.core.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.calderen.core.AppExecutors
import com.calderen.core.api.BunzApi
import com.calderen.core.api.datasource.SearchUserISOsDataSourceFactory
import com.calderen.core.api.datasource.UserISOsDataSource.ISOsFetchType
import com.calderen.core.api.datasource.UserISOsDataSourceFactory
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.api.main.model.SearchAutocomplete
import com.calderen.core.api.main.model.iso.ISOItem
import com.calderen.core.api.main.model.iso.RepostISOProfile
import com.calderen.core.api.main.model.iso.SearchUserISO
import com.calderen.core.api.main.model.iso.UserISOs
import com.calderen.core.api.main.response.BaseResponse
import com.calderen.core.api.main.response.ISOsAutocompleteResponse
import com.calderen.core.api.main.response.ISOsResponse
import com.calderen.core.api.main.response.RepostISOProfileResponse
import com.calderen.core.api.main.response.SuggestedISOsResponse
import com.calderen.core.api.main.response.UserISOItemsResponse
import com.calderen.core.model.SearchType
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.Resource
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the executors and client that the paged factories and several direct calls use. Callers
 * normally obtain it through getInstance, so they share one object.
 */
class ISORepo
constructor(private val executor: AppExecutors,
            private val bunzClient: BunzClient) {

    // Sends the create request asynchronously and invokes onCreatedSuccessfully only when a body
    // arrives with isSuccess set. The lambda is not called on any other path.
    fun createISOItem(name: String,
                      description: String?,
                      position: Int?,
                      onCreatedSuccessfully: () -> Unit) {
        BunzApi.createISOItem(name, description, position)
            .enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    // TODO: Handle create ISO item failure
                }

                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    // Retrofit gives a null body for non-2xx statuses, so such responses end the
                    // callback here.
                    val res = response.body() ?: return
                    if (!res.isSuccess) {
                        // TODO: Handle create ISO item API error
                        return
                    }

                    onCreatedSuccessfully()
                }
            })
    }

    // The callbacks are empty, so the caller gets no outcome from the delete request.
    fun deleteISOItem(isoItemId: String) {
        BunzApi.deleteISOItem(isoItemId).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {}
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {}
        })
    }

    // Returns the LiveData at once, before the request completes; observers see a value only after
    // a callback posts one. postValue is used because it may be called from any thread.
    fun getAutocompleteISOsLiveData(query: String): LiveData<Resource<List<SearchAutocomplete>>> {
        val liveData = MutableLiveData<Resource<List<SearchAutocomplete>>>()
        bunzClient.getAutocompleteISOs(query)
            .enqueue(object : Callback<ISOsAutocompleteResponse> {
                override fun onFailure(call: Call<ISOsAutocompleteResponse>, t: Throwable) {
                    // A throwable with a null message produces an error Resource with an empty
                    // string.
                    liveData.postValue(Resource.error(t.message ?: "", null))
                }

                override fun onResponse(call: Call<ISOsAutocompleteResponse>, response: Response<ISOsAutocompleteResponse>) {
                    val res = response.body() ?: return
                    if (!res.isSuccess) {
                        val errorMsg = ErrorMessageManager.getErrorMessage(res.error)
                        liveData.postValue(Resource.apiError(errorMsg))
                        return
                    }

                    // Each suggestion is wrapped with SearchType.ISO, so three raw suggestions
                    // become three SearchAutocomplete entries, all of that type.
                    val suggestions = res.suggestions.map {
                        SearchAutocomplete(it, SearchType.ISO)
                    }
                    liveData.postValue(Resource.success(suggestions))
                }
            })

        return liveData
    }

    // Suspends until one of the callbacks runs. Every branch resumes the continuation once,
    // including a missing body, which resumes with the HTTP status message. page and pageSize are
    // forwarded unchanged, nulls included.
    suspend fun getOwnISOs(page: Int?, pageSize: Int?): Resource<List<ISOItem>> {
        return suspendCoroutine { continuation ->
            BunzApi.getOwnISOs(page, pageSize)
                .enqueue(object : Callback<UserISOItemsResponse> {
                    override fun onFailure(call: Call<UserISOItemsResponse>, t: Throwable) {
                        continuation.resume(Resource.error(t.message ?: "", null))
                    }

                    override fun onResponse(call: Call<UserISOItemsResponse>, response: Response<UserISOItemsResponse>) {
                        // The early return works because resume returns Unit, matching the
                        // callback's return type.
                        val res = response.body() ?: return continuation.resume(Resource.error(response.message(), null))
                        if (!res.isSuccess) {
                            val errorMsg = ErrorMessageManager.getErrorMessage(res.error)
                            continuation.resume(Resource.apiError(errorMsg))
                            return
                        }

                        continuation.resume(Resource.success(res.isoItems))
                    }
                })
        }
    }

    // Builds either the recent or the trending feed; type is handed to the factory along with the
    // location and query filters. The config asks for pages of PAGE_SIZE_FULL (10) with
    // placeholders off, so the list only holds items that have actually loaded.
    private fun getISOsPaged(latitude: Double?,
                             longitude: Double?,
                             query: String?,
                             radius: Int?,
                             type: ISOsFetchType): PagedFeed<UserISOs> {
        val factory = UserISOsDataSourceFactory(latitude, longitude, query, radius, type, bunzClient, executor)
        val pagedListConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(PAGE_SIZE_FULL)
            .build()

        val pagedList = LivePagedListBuilder(factory, pagedListConfig)
            .setFetchExecutor(executor.networkIO())
            .build()

        // switchMap re-subscribes whenever recentISOsLiveData emits a new data source, so these
        // streams follow the source the factory currently holds rather than one replaced by
        // invalidation.
        val networkState = Transformations.switchMap(factory.recentISOsLiveData) {
            it.networkState
        }
        val initialLoad = Transformations.switchMap(factory.recentISOsLiveData) {
            it.initialLoad
        }

        // Refresh invalidates the current data source, which makes the paged list build a new one.
        // Retry asks the current source to retry. Both lambdas do nothing while no source has been
        // published, because of the safe call on value.
        return PagedFeed(
            pagedList,
            networkState,
            initialLoad,
            { factory.recentISOsLiveData.value?.invalidate() },
            { factory.recentISOsLiveData.value?.retry() })
                .apply {
                    // totalCount is set after construction, using the same switchMap pattern so it
                    // tracks the current source.
                    totalCount = Transformations.switchMap(factory.recentISOsLiveData) {
                        it.totalCount
                    }
                }
    }

    // Same pipeline as the trending feed; only the fetch type differs.
    fun getRecentISOsPaged(latitude: Double?, longitude: Double?, query: String?, radius: Int?): PagedFeed<UserISOs> {
        return getISOsPaged(latitude, longitude, query, radius, ISOsFetchType.RecentISOs)
    }

    // This request takes the callback directly instead of returning a Call to enqueue.
    fun getRepostISOProfileLiveData(): LiveData<Resource<RepostISOProfile>> {
        val liveData = MutableLiveData<Resource<RepostISOProfile>>()
        BunzApi.getRepostISOProfile(object: Callback<RepostISOProfileResponse> {
            override fun onFailure(call: Call<RepostISOProfileResponse>, t: Throwable) {
                liveData.postValue(Resource.error(t.message ?: "", null))
            }

            override fun onResponse(call: Call<RepostISOProfileResponse>, response: Response<RepostISOProfileResponse>) {
                val res = response.body() ?: return
                if (!res.isSuccess) {
                    val errorMsg = ErrorMessageManager.getErrorMessage(res.error)
                    liveData.postValue(Resource.apiError(errorMsg))
                    return
                }

                liveData.postValue(Resource.success(res.repostISOProfile))
            }
        })

        return liveData
    }

    // Follows the same suspend pattern as getOwnISOs; limit is forwarded unchanged and the result
    // is a list of strings.
    suspend fun getSuggestedISOs(limit: Int?): Resource<List<String>> {
        return suspendCoroutine { continuation ->
            BunzApi.getSuggestedISOs(limit).enqueue(object: Callback<SuggestedISOsResponse> {
                override fun onFailure(call: Call<SuggestedISOsResponse>, t: Throwable) {
                    continuation.resume(Resource.error(t.message ?: "", null))
                }

                override fun onResponse(call: Call<SuggestedISOsResponse>, response: Response<SuggestedISOsResponse>) {
                    val res = response.body() ?: return continuation.resume(Resource.error(response.message(), null))
                    if (!res.isSuccess) {
                        val errorMsg = ErrorMessageManager.getErrorMessage(res.error)
                        continuation.resume(Resource.apiError(errorMsg))
                        return
                    }

                    continuation.resume(Resource.success(res.suggestedISOs))
                }
            })
        }
    }

    // Makes a single non-paged request capped at PAGE_SIZE_LIMITED (4) items, for example a short
    // preview list, and posts the resulting list.
    fun getTrendingISOsLiveData(
        latitude: Double?,
        longitude: Double?,
        query: String?,
        radius: Int?
    ): LiveData<Resource<List<UserISOs>>> {
        val liveData = MutableLiveData<Resource<List<UserISOs>>>()
        // The final argument is passed as null, alongside the fixed limit of 4.
        bunzClient.getTrendingISOs(latitude, longitude, query, radius, PAGE_SIZE_LIMITED, null)
            .enqueue(object : Callback<ISOsResponse> {
                override fun onFailure(call: Call<ISOsResponse>, t: Throwable) {
                    liveData.postValue(Resource.error(t.message ?: "", null))
                }

                override fun onResponse(call: Call<ISOsResponse>, response: Response<ISOsResponse>) {
                    val res = response.body() ?: return
                    if (!res.isSuccess) {
                        val errorMsg = ErrorMessageManager.getErrorMessage(res.error)
                        liveData.postValue(Resource.apiError(errorMsg))
                        return
                    }

                    liveData.postValue(Resource.success(res.userISOs))
                }
            })

        return liveData
    }

    // Paged counterpart of getTrendingISOsLiveData, using pages of 10 instead of one request of 4.
    fun getTrendingISOsPaged(latitude: Double?, longitude: Double?, query: String?, radius: Int?): PagedFeed<UserISOs> {
        return getISOsPaged(latitude, longitude, query, radius, ISOsFetchType.TrendingISOs)
    }

    // Same shape as getOwnISOs, with userId passed through to select whose items are fetched.
    suspend fun getUserISOs(page: Int?, pageSize: Int?, userId: String?): Resource<List<ISOItem>> {
        return suspendCoroutine { continuation ->
            BunzApi.getUserISOs(page, pageSize, userId)
                .enqueue(object : Callback<UserISOItemsResponse> {
                    override fun onFailure(call: Call<UserISOItemsResponse>, t: Throwable) {
                        continuation.resume(Resource.error(t.message ?: "", null))
                    }

                    override fun onResponse(call: Call<UserISOItemsResponse>, response: Response<UserISOItemsResponse>) {
                        val res = response.body() ?: return continuation.resume(Resource.error(response.message(), null))
                        if (!res.isSuccess) {
                            val errorMsg = ErrorMessageManager.getErrorMessage(res.error)
                            continuation.resume(Resource.apiError(errorMsg))
                            return
                        }

                        continuation.resume(Resource.success(res.isoItems))
                    }
                })
        }
    }

    // Records a view of the given user's ISOs; both outcomes are deliberately ignored.
    fun registerUserISOsView(userId: String) {
        bunzClient.addISOsView(userId).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                // Don't handle any errors for this operation
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                // Don't handle failures or errors for this operation
            }
        })
    }

    // Reports the outcome through exactly one of the two lambdas per completed call. A transport
    // failure with no message gives "Unknown error", a missing body gives the HTTP status message,
    // and a false isSuccess gives the mapped API error.
    fun repostISO(onPostSucceed: () -> Unit, onPostFailed: (msg: String) -> Unit) {
        BunzApi.repostISO(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                onPostFailed(t.message ?: "Unknown error")
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                val res = response.body() ?: return onPostFailed(response.message())
                if (!res.isSuccess) {
                    val errorMsg = ErrorMessageManager.getErrorMessage(res.error)
                    onPostFailed(errorMsg)
                    return
                }

                onPostSucceed()
            }
        })
    }

    // Built the same way as getISOsPaged, but the factory receives tag as well as the other
    // filters and publishes its sources through dataSource. The page size is also 10 with
    // placeholders off.
    fun searchUserISOsPaged(query: String?, latitude: Double?, longitude: Double?, tag: String?, radius: Int?): PagedFeed<SearchUserISO> {
        val factory = SearchUserISOsDataSourceFactory(query, latitude, longitude, tag, radius, bunzClient, executor)
        val pagedListConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(PAGE_SIZE_FULL)
            .build()

        val pagedList = LivePagedListBuilder(factory, pagedListConfig)
            .setFetchExecutor(executor.networkIO())
            .build()

        val networkState = Transformations.switchMap(factory.dataSource) {
            it.networkState
        }
        val initialLoad = Transformations.switchMap(factory.dataSource) {
            it.initialLoad
        }

        return PagedFeed(
            pagedList,
            networkState,
            initialLoad,
            { factory.dataSource.value?.invalidate() },
            { factory.dataSource.value?.retry() })
            .apply {
                totalCount = Transformations.switchMap(factory.dataSource) {
                    it.totalCount
                }
            }
    }

    // Returns without sending anything when all three optional fields are null. For example,
    // updateISOItem("a") makes no request, while updateISOItem("a", position = 2) sends one
    // request with null name and description. The callbacks are empty, so the outcome is not
    // reported.
    fun updateISOItem(isoItemId: String, name: String? = null, description: String? = null, position: Int? = null) {
        if (name == null && description == null && position == null) return
        BunzApi.updateISOItem(isoItemId, name, description, position)
            .enqueue(object : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {}

                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {}
            })
    }

    companion object {
        private var instance: ISORepo? = null
        /**
         * Every call synchronizes on the class object. The first call builds the repo from the
         * shared executors and client; later calls return that same object. The !! cannot fail
         * because instance is assigned inside the same lock when it is still null.
         */
        fun getInstance(): ISORepo = synchronized(ISORepo::class.java) {
            if (instance == null) {
                instance = ISORepo(AppExecutors.getInstance(), BunzApi.getBunzClient())
            }
            instance!!
        }

        /**
         * The page size used by both paged configs. PAGE_SIZE_LIMITED below is used only by the
         * non-paged trending request.
         */
        private const val PAGE_SIZE_FULL = 10
        private const val PAGE_SIZE_LIMITED = 4
    }
}
