/*
 * Loads a community's members for the paging library, one page number at a time. loadInitial runs
 * the first request synchronously on the calling thread, and loadAfter enqueues each later page.
 * Every page that succeeds goes to the paging callback and is also wrapped as CommunityMember with
 * the community id, on the disk executor, and passed to handler. Each load posts LOADING and then
 * LOADED or an error to networkState, and the first load posts the same to initialLoad. Failures
 * store a retry lambda that re-runs the same load with the same params and callback.
 */
package com.calderen.core.api.datasource.communities

import androidx.paging.PageKeyedDataSource
import com.calderen.core.AppExecutors
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.model.CommunityMember
import com.calderen.core.api.communities.response.CommunityMembersResponse
import com.calderen.core.api.datasource.BaseDataSource
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.network.NetworkState
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Pages through the members of a community by page number and hands every
 * loaded page to [handler] as [CommunityMember] items.
 */
class CommunityMemberDataSource(
    private val communityId: Int,
    private val bunzClient: BunzCommunityClient,
    private val executors: AppExecutors,
    private val handler: (List<CommunityMember>) -> Unit
) : BaseDataSource<Int, SimplePerson>(executors.networkIO()) {

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, SimplePerson>
    ) {
        // The first page is requested with a null page key, and the page size comes from the
        // paging config.
        val request = bunzClient.listCommunityMembers(communityId, null, params.requestedLoadSize)
        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        try {
            // execute() blocks until the response arrives; only IOException is caught here, so
            // other exceptions reach the caller.
            val response = request.execute()
            // Any response clears the retry, and the failing branches below set it again.
            setRetry(null)
            val body = response.body()

            if (body != null && body.isSuccess) {
                val members = body.users
                // For example, pageNumber 1 of totalPages 3 gives nextPage 2, while pageNumber 3
                // gives startPage 4, which is above 3, so nextPage is null and loadAfter is never
                // called.
                val startPage = body.pagination.pageNumber + 1
                val total = body.pagination.totalEntries
                val nextPage = if (startPage > body.pagination.totalPages) null else startPage

                // Passing position 0 and the total lets PagedList size its placeholders; a null
                // previous key means nothing is loaded before this page.
                callback.onResult(members, 0, total, null, nextPage)

                // The handler runs on the disk executor, so it may finish after onResult and the
                // state updates below.
                executors.diskIO().execute({
                    val users = members.map { CommunityMember(it, communityId) }
                    handler(users)
                })

                totalCount.postValue(total)
                networkState.postValue(NetworkState.LOADED)
                initialLoad.postValue(NetworkState.LOADED)
            } else if (body != null) {
                setRetry { this.loadInitial(params, callback) }
                val error = NetworkState.apiError(ErrorMessageManager.getErrorMessage(body.getError()))
                networkState.postValue(error)
                initialLoad.postValue(error)
            } else {
                // Retrofit gives a null body for non-2xx responses, so this also covers HTTP
                // errors.
                setRetry { this.loadInitial(params, callback) }
                val error = NetworkState.error("Unknown Error")
                networkState.postValue(error)
                initialLoad.postValue(error)
            }
        } catch (e: IOException) {
            setRetry { this.loadInitial(params, callback) }
            val error = NetworkState.error("Unknown Error")
            networkState.postValue(error)
            initialLoad.postValue(error)
        }
    }

    /**
     * params.key is the page number worked out from the previous page.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SimplePerson>) {
        networkState.postValue(NetworkState.LOADING)

        bunzClient.listCommunityMembers(communityId, params.key, params.requestedLoadSize)
            .enqueue(object : Callback<CommunityMembersResponse> {

                // Network and conversion failures end here, and the retry re-requests this same
                // page.
                override fun onFailure(call: Call<CommunityMembersResponse>, t: Throwable) {
                    setRetry { loadAfter(params, callback) }
                    networkState.postValue(NetworkState.error("Unknown Error"))
                }

                override fun onResponse(
                    call: Call<CommunityMembersResponse>,
                    response: Response<CommunityMembersResponse>
                ) {
                    // Retry is cleared only for HTTP success codes; a response without a body
                    // sets its own retry below.
                    if (response.isSuccessful) setRetry(null)

                    val body = response.body()
                    if (body != null) {
                        if (body.isSuccess) {
                            val members = body.users

                            executors.diskIO().execute({
                                val users = members.map { CommunityMember(it, communityId) }
                                handler(users)
                            })

                            // This uses the same rule as the first load: the next page is
                            // pageNumber + 1, or null once it passes totalPages, which ends
                            // paging.
                            var nextPage: Int? = body.pagination.pageNumber + 1
                            nextPage = if (nextPage!! > body.pagination.totalPages) null else nextPage

                            callback.onResult(members, nextPage)

                            // totalCount is refreshed on every page, so a change in the server
                            // total shows up while scrolling.
                            totalCount.postValue(body.pagination.totalEntries)
                            networkState.postValue(NetworkState.LOADED)
                        } else {
                            networkState.postValue(
                                NetworkState.apiError(
                                    ErrorMessageManager.getErrorMessage(body.getError())
                                )
                            )
                        }
                    } else {
                        // A missing body stores a retry for this page; an unsuccessful HTTP code
                        // also leaves the retry in place, since it was not cleared above.
                        setRetry { loadAfter(params, callback) }
                        networkState.postValue(NetworkState.error("Unknown Error"))
                    }
                }
            })
    }
}
