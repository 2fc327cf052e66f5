/*
 * Keeps nearby collections in the local database and serves them to the UI from there.
 * listCollections builds a paged feed: the DAO's paged query drives the list, a boundary callback
 * fetches further pages and inserts them, and a refresh trigger replaces the stored rows with a
 * fresh first page. listPromotedCollections shows stored promoted collections and refetches when
 * none are stored or the rate limiter allows it for those coordinates. Each database write here
 * runs inside runInTransaction, and getInstance hands out one shared repository.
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
import com.calderen.core.api.datasource.CollectionBoundaryCallback
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.Collection
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.api.main.response.ApiResponse
import com.calderen.core.api.main.response.CollectionsResponse
import com.calderen.core.db.AppDatabase
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.Resource
import com.calderen.core.util.network.NetworkBoundResource
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.RateLimiter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.TimeUnit

class CollectionRepo(
        private val executor: AppExecutors,
        private val database: AppDatabase,
        private val bunzClient: BunzClient
) {

    private val collectionDao = database.collectionDao()
    /**
     * Two-minute window given to the limiter; shouldFetch keys it by the coordinate string, so
     * each distinct location is limited separately.
     */
    private val promotedCollectionsLimiter = RateLimiter<String>(2, TimeUnit.MINUTES)

    /**
     * Also called from inside refresh's transaction, so there the clear and this insert commit
     * together.
     */
    internal fun insertCollections(collections: List<Collection>) {
        database.runInTransaction {
            collectionDao.insertCollections(collections)
        }
    }

    /**
     * Requests the first page (null key) at coords[0], coords[1], so coords needs at least two
     * entries. The returned LiveData has no value until the request finishes.
     */
    private fun refresh(coords: DoubleArray): LiveData<NetworkState> {
        val networkState = MutableLiveData<NetworkState>()

        bunzClient.listCollections(coords[0], coords[1],
                PAGE_SIZE, null).enqueue(object : Callback<CollectionsResponse> {
            override fun onFailure(call: Call<CollectionsResponse>, t: Throwable) {
                networkState.setValue(NetworkState.error(t.message))
            }


            override fun onResponse(call: Call<CollectionsResponse>,
                                    response: Response<CollectionsResponse>) {
                if (response.isSuccessful) {
                    // Throws if a successful response has no body.
                    val collectionsResponse = response.body()!!
                    if (collectionsResponse.isSuccess) {
                        // Clearing and inserting in one transaction means the paged query sees the
                        // old rows swapped for the new ones as a single change, never an empty
                        // table in between.
                        executor.diskIO().execute {
                            database.runInTransaction {
                                collectionDao.clearAll()
                                insertCollections(collectionsResponse.collections)
                            }
                            // running on the disk IO thread, so the state is posted
                            networkState.postValue(NetworkState.LOADED)
                        }
                    } else {
                        // A 2xx reply can still carry an API-level failure, which is turned into a
                        // readable message here.
                        networkState.setValue(NetworkState.apiError(ErrorMessageManager
                                .getErrorMessage((collectionsResponse.error))))
                    }
                } else {
                    // Non-2xx replies become e.g. "error code: 500".
                    networkState.setValue(NetworkState.error("error code: ${response.code()}"))
                }
            }
        })
        return networkState
    }

    /**
     * Returns at once; the delete happens later on the disk IO thread.
     */
    fun clearCollections() {
        executor.diskIO().execute {
            database.runInTransaction {
                collectionDao.clearAll()
            }
        }
    }

    /**
     * Each call builds its own boundary callback, config and refresh trigger, so separate feeds
     * share no paging or refresh state.
     */
    fun listCollections(coords: DoubleArray): PagedFeed<Collection> {
        val insertCallback: (CollectionsResponse) -> Unit = { response ->
            insertCollections(response.collections)
        }

        val callback = CollectionBoundaryCallback(coords,
                bunzClient,
                executor,
                insertCallback)

        // Pages of PAGE_SIZE items; the next load starts when the list is within 10 items of its
        // loaded end.
        val config = PagedList.Config.Builder()
                .setPrefetchDistance(10)
                .setEnablePlaceholders(false)
                .setPageSize(PAGE_SIZE).build()

        val refreshTrigger = MutableLiveData<Void>()
        // Every post to the trigger starts a new refresh request, and switchMap stops forwarding
        // the previous request's state.
        val refreshState = Transformations.switchMap(refreshTrigger) {
            refresh(coords)
        }

        // retry re-runs only the boundary callback's failed requests; refresh reloads the first
        // page from scratch.
        return PagedFeed(
                pagedList = LivePagedListBuilder(
                        collectionDao.getCollections(), config)
                        .setBoundaryCallback(callback).build(),
                networkState = callback.networkState,
                retry = {
                    callback.helper.retryAllFailed()
                },
                refresh = {
                    refreshTrigger.postValue(null)
                },
                refreshState = refreshState)
    }

    fun listPromotedCollections(coords: DoubleArray): LiveData<Resource<List<Collection>>> {
        return object : NetworkBoundResource<List<Collection>, CollectionsResponse>(executor) {
            override fun createCall(): LiveData<ApiResponse<CollectionsResponse>> {
                return bunzClient.listPromotedCollections(coords[0], coords[1])
            }

            override fun loadFromDb(): LiveData<List<Collection>> {
                return collectionDao.getPromotedCollections()
            }

            /**
             * apply changes the response's own objects before they are stored.
             */
            override fun saveCallResult(item: CollectionsResponse) {
                // mark all collections as promoted
                insertCollections(item.collections.map { it.apply { isPromoted = true } })
            }

            override fun shouldFetch(data: List<Collection>?): Boolean {
                // With nothing stored it always fetches; otherwise the limiter decides for the
                // key, e.g. "[1.0, 2.0]".
                return if (data == null || data.isEmpty()) true
                else promotedCollectionsLimiter.shouldFetch(coords.contentToString())
            }

            override fun onFetchFailed() {

            }
        }.asLiveData()
    }


    companion object {

        private var instance: CollectionRepo? = null

        fun getInstance(context: Context): CollectionRepo {
            // Locking on the class stops two threads from each creating an instance; later calls
            // return the first one whatever context they pass.
            synchronized(CollectionRepo::class.java) {
                if (instance == null) {
                    instance = CollectionRepo(AppExecutors.getInstance(),
                            AppDatabase.getAppDatabase(context),
                            BunzApi.getBunzClient())
                }
                return instance!!
            }
        }

        /**
         * Used both for the refresh request and for the paged list's page size.
         */
        const val PAGE_SIZE = 20
    }

}
