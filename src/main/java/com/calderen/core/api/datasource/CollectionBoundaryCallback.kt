/*
 * Fetches collection pages from the network when the paged list runs out of local items, and
 * passes each successful response to the handler on the disk executor. The paging helper keeps at
 * most one request of each type running and exposes its status as networkState. The cursor carries
 * the server's position from one response into the next request.
 */
package com.calderen.core.api.datasource

import androidx.paging.PagedList

import com.calderen.core.AppExecutors
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.Collection
import com.calderen.core.api.main.response.CollectionsResponse
import com.calderen.core.repository.CollectionRepo
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.network.PagingRequestHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CollectionBoundaryCallback(
    private val coords: DoubleArray,
    private val bunzClient: BunzClient,
    private val appExecutors: AppExecutors,
    private val handler: (CollectionsResponse) -> Unit) : PagedList.BoundaryCallback<Collection>() {

    val helper = PagingRequestHelper(appExecutors.networkIO())
    val networkState = helper.createStatusLiveData()
    var cursor: String? = null

    /**
     * A non-null cursor means earlier pages loaded, so an empty list here only resets the cursor
     * and skips the request. The next empty signal then starts again from the first page with a
     * null cursor.
     */
    override fun onZeroItemsLoaded() {
        if (cursor != null) {
            cursor = null
            return
        }
        helper.runIfNotRunning(PagingRequestHelper.RequestType.INITIAL) { callback ->
            bunzClient.listCollections(coords[0], coords[1], CollectionRepo.PAGE_SIZE, cursor).enqueue(createCallback(callback))
        }
    }

    override fun onItemAtEndLoaded(itemAtEnd: Collection) {
        helper.runIfNotRunning(PagingRequestHelper.RequestType.AFTER) { callback ->
            bunzClient.listCollections(coords[0], coords[1], CollectionRepo.PAGE_SIZE, cursor).enqueue(createCallback(callback))
        }
    }

    override fun onItemAtFrontLoaded(itemAtFront: Collection) {
        return
    }

    private fun createCallback(callback: PagingRequestHelper.Request.Callback): Callback<CollectionsResponse> {
        return object : Callback<CollectionsResponse> {

            override fun onFailure(call: Call<CollectionsResponse>, t: Throwable) {
                callback.recordFailure(t.message ?: "")
            }

            override fun onResponse(
                call: Call<CollectionsResponse>,
                response: Response<CollectionsResponse>) {
                response.body()?.also {
                    if (it.isSuccess) {
                        // The cursor is stored before the handler runs, so the next end-of-list
                        // request asks for the page after this one.
                        cursor = it.cursor
                        // The handler and recordSuccess run together on the disk executor, so the
                        // helper reports success only after the handler has returned.
                        appExecutors.diskIO().execute {
                            handler(it)
                            callback.recordSuccess()
                        }
                    }
                    else
                        callback.recordApiError(ErrorMessageManager.getErrorMessage(it.error))
                }
            }
        }
    }

}
