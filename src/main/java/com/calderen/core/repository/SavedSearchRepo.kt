/*
 * Keeps a local Room table of saved searches in step with the remote API, and exposes that table
 * as a paged LiveData feed. Create, edit, delete and full refresh each enqueue a Retrofit call and
 * return their own NetworkState LiveData. When the API reports success, the result is written on
 * the disk executor inside a transaction, then LOADED is posted. HTTP errors, transport failures
 * and API error flags are reported on that same LiveData instead. The paged list reads only from
 * the DAO. A boundary callback and a refresh trigger both feed it by writing rows.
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
import com.calderen.core.api.datasource.SavedSearchBoundaryCallback
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.api.main.model.SavedSearch
import com.calderen.core.api.main.model.search.SearchFilters
import com.calderen.core.api.main.response.SavedSearchResponse
import com.calderen.core.api.main.response.SavedSearchesResponse
import com.calderen.core.db.AppDatabase
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.network.NetworkState
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Its only state beyond the injected dependencies is the DAO. Database writes go to the diskIO
 * executor rather than running in the Retrofit callbacks that set the error states.
 */
class SavedSearchRepo(
        private val executor: AppExecutors,
        private val database: AppDatabase,
        private val bunzClient: BunzClient
) {

    companion object {
        private var instance: SavedSearchRepo? = null

        /**
         * Locks on the class object for every call. The first caller builds the single instance
         * from the app-wide executor, database and client, and later callers get that same object.
         * The context is used only on that first call.
         */
        fun getInstance(context: Context): SavedSearchRepo {
            synchronized(SavedSearchRepo::class.java) {
                if (instance == null) {
                    instance = SavedSearchRepo(
                            executor = AppExecutors.getInstance(),
                            database = AppDatabase.getAppDatabase(context),
                            bunzClient = BunzApi.getBunzClient()
                    )
                }
                return instance as SavedSearchRepo
            }
        }

        /**
         * Used both as the per-request size and as the PagedList page size and initial load hint.
         */
        const val PAGE_SIZE = 20

    }

    private val savedSearchDao = database.savedSearchDao()


    /**
     * Gives every row of a page the same cursor, then inserts the page. Reading the stored cursor
     * and inserting run in one transaction, so another write cannot slip between them. The chosen
     * cursor is the larger of the stored value and the response cursor parsed with toInt. For
     * example, with a stored value of 40, a response cursor of "60" gives 60 and "20" gives 40. A
     * null response cursor keeps 40.
     */
    private fun insertSavedSearches(savedSearches: ArrayList<SavedSearch>, cursor: String?) {
        database.runInTransaction {

            // An empty page skips the cursor lookup, but the insert below still runs with the
            // empty list.
            if (savedSearches.isNotEmpty()) {
                val currentCursor = savedSearchDao.getCurrentCursor()
                val newCursor = when {
                    cursor == null -> currentCursor
                    cursor.toInt() > currentCursor -> cursor.toInt()
                    else -> currentCursor
                }
                for (savedSearch in savedSearches) {
                    savedSearch.cursor = newCursor
                }
            }
            savedSearchDao.insertSavedSearches(savedSearches)
        }
    }

    /**
     * Fetches the first page (a null cursor) and, on success, swaps the whole table for it in one
     * transaction. Observers of the paged list therefore move from the old rows to the new ones
     * without passing through an empty table. Each call returns a new LiveData, which
     * listSavedSearches reaches only through switchMap.
     */
    private fun refresh(): LiveData<NetworkState> {
        val networkState = MutableLiveData<NetworkState>()

        bunzClient.listSavedSearches(
                null,
                PAGE_SIZE
        ).enqueue(object : Callback<SavedSearchesResponse> {
            override fun onResponse(call: Call<SavedSearchesResponse>, response: Response<SavedSearchesResponse>) {
                if (response.isSuccessful) {
                    val savedSearchesResponse = response.body()!!
                    if (savedSearchesResponse.isSuccess) {
                        executor.diskIO().execute {
                            database.runInTransaction {
                                // delete all rows, and re-insert
                                savedSearchDao.clearAll()
                                insertSavedSearches(savedSearchesResponse.savedSearches, savedSearchesResponse.cursor)
                            }
                            // This uses postValue because it runs on the disk thread, while the
                            // error branches use setValue on the callback thread.
                            networkState.postValue(NetworkState.LOADED)
                        }

                    } else networkState.setValue(NetworkState.apiError(ErrorMessageManager.getErrorMessage(savedSearchesResponse.error)))
                } else networkState.setValue(NetworkState.error(response.message()))
            }

            override fun onFailure(call: Call<SavedSearchesResponse>, t: Throwable) {
                networkState.setValue(NetworkState.error(t.message))
            }
        })

        return networkState
    }

    /**
     * Clears only the local table; nothing is sent to the server.
     */
    fun clearAll() {
        executor.diskIO().execute {
            savedSearchDao.clearAll()
        }
    }

    /**
     * The local row is removed only after the API confirms the delete, so any failure leaves the
     * cached list unchanged. LOADING is posted first so observers see progress before the call
     * returns.
     */
    fun deleteSavedSearch(savedSearch: SavedSearch): LiveData<NetworkState> {
        val networkState = MutableLiveData<NetworkState>()
        networkState.postValue(NetworkState.LOADING)

        bunzClient.deleteSavedSearch(savedSearch.id).enqueue(object : Callback<SavedSearchResponse> {
            override fun onFailure(call: Call<SavedSearchResponse>, t: Throwable) {
                networkState.setValue(NetworkState.error(t.message))
            }

            override fun onResponse(call: Call<SavedSearchResponse>, response: Response<SavedSearchResponse>) {
                if (response.isSuccessful) {
                    val responseBody = response.body()!!

                    if (responseBody.isSuccess) {
                        executor.diskIO().execute {
                            database.runInTransaction {
                                savedSearchDao.deleteSavedSearch(savedSearch)
                            }
                            networkState.postValue(NetworkState.LOADED)
                        }
                    } else networkState.setValue(NetworkState.apiError(ErrorMessageManager.getErrorMessage(responseBody.error)))
                } else networkState.setValue(NetworkState.error(response.message()))
            }
        })
        return networkState
    }

    /**
     * Deletes the row locally without telling the server and returns no status.
     */
    fun deleteSavedSearchInDb(savedSearch: SavedSearch) {
        executor.diskIO().execute {
            database.runInTransaction {
                savedSearchDao.deleteSavedSearch(savedSearch)
            }
        }
    }

    /**
     * Sends the filters' API properties plus cityName. On success it stores the saved search
     * returned by the server, not a copy built from the arguments.
     */
    fun insertSavedSearch(cityName: String, searchFilters: SearchFilters): LiveData<NetworkState> {
        val networkState = MutableLiveData<NetworkState>()
        networkState.postValue(NetworkState.LOADING)

        val body = searchFilters.createApiProperties()
        body.addProperty("cityName", cityName)
        bunzClient.createSavedSearch(body).enqueue(object : Callback<SavedSearchResponse> {
            override fun onFailure(call: Call<SavedSearchResponse>, t: Throwable) {
                networkState.setValue(NetworkState.error(t.message))
            }

            override fun onResponse(call: Call<SavedSearchResponse>, response: Response<SavedSearchResponse>) {
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    if (responseBody != null) {
                        if (responseBody.isSuccess) {
                            executor.diskIO().execute {
                                database.runInTransaction {
                                    savedSearchDao.insertSavedSearch(responseBody.savedSearch)
                                }
                                networkState.postValue(NetworkState.LOADED)
                            }
                        } else networkState.setValue(NetworkState.apiError(ErrorMessageManager.getErrorMessage(responseBody.error)))
                    }
                } else networkState.setValue(NetworkState.error(response.message()))
            }
        })
        return networkState
    }

    /**
     * Inserts locally without a network call and returns no status.
     */
    fun insertSavedSearchInDb(savedSearch: SavedSearch) {
        executor.diskIO().execute {
            database.runInTransaction {
                savedSearchDao.insertSavedSearch(savedSearch)
            }
        }
    }

    /**
     * Fetch a paged list of saved searches
     */
    fun listSavedSearches(): PagedFeed<SavedSearch> {
        // When the database list runs out, this callback requests more pages. It passes each
        // response to insertSavedSearches, so network data reaches the paged list only through the
        // table.
        val callback = SavedSearchBoundaryCallback(
                appExecutors = executor,
                bunzClient = bunzClient,
                handler = { response -> insertSavedSearches(response.savedSearches, response.cursor) }
        )

        val config = PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(PAGE_SIZE)
                .build()

        // Each postValue(null) makes switchMap call refresh() again and move refreshState to that
        // call's LiveData. Because switchMap observes its source only while active, a refresh runs
        // once refreshState has an observer.
        val refreshTrigger = MutableLiveData<Void?>()
        val refreshState = Transformations.switchMap(refreshTrigger) { refresh() }

        val combinedLivePagedListBuilder = LivePagedListBuilder(savedSearchDao.getSavedSearches(), config)
                .setBoundaryCallback(callback)

        // retry reruns whatever boundary requests the callback's helper recorded as failed.
        // refresh only pokes the trigger above.
        return PagedFeed(
                pagedList = combinedLivePagedListBuilder.build(),
                networkState = callback.networkState,
                retry = { callback.helper.retryAllFailed() },
                refresh = { refreshTrigger.postValue(null) },
                refreshState = refreshState
        )
    }

    /**
     * The passed object's searchParams change right away, whether or not the request later
     * succeeds. The body adds the saved search id under "_savedSearch" so the server edits that
     * record.
     */
    fun updateSavedSearch(
            savedSearch: SavedSearch,
            cityName: String,
            searchFilters: SearchFilters
    ): LiveData<NetworkState> {
        savedSearch.searchParams = searchFilters
        val networkState = MutableLiveData<NetworkState>()
        networkState.postValue(NetworkState.LOADING)

        val body = searchFilters.createApiProperties()
        body.addProperty("cityName", cityName)
        body.addProperty("_savedSearch", savedSearch.id)

        bunzClient.editSavedSearch(body).enqueue(object : Callback<SavedSearchResponse> {
            override fun onFailure(call: Call<SavedSearchResponse>, t: Throwable) {
                networkState.setValue(NetworkState.error(t.message))
            }

            override fun onResponse(call: Call<SavedSearchResponse>, response: Response<SavedSearchResponse>) {
                if (response.isSuccessful) {
                    val responseBody = response.body()!!
                    if (responseBody.isSuccess) {
                        executor.diskIO().execute {
                            val newSavedSearch = responseBody.savedSearch
                            // The updated row keeps the cursor of the cached copy instead of the
                            // one in the response, so it stays in the same page position.
                            newSavedSearch.cursor = savedSearch.cursor
                            database.runInTransaction {
                                savedSearchDao.updateSavedSearch(newSavedSearch)
                            }
                            networkState.postValue(NetworkState.LOADED)
                        }
                    } else networkState.setValue(NetworkState.apiError(ErrorMessageManager.getErrorMessage(responseBody.error)))
                } else networkState.setValue(NetworkState.error(response.message()))
            }
        })

        return networkState
    }
}
