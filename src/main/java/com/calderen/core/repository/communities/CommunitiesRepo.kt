/*
 * Keeps the local community tables in step with the community API and hands the UI observable
 * results. There are three shapes of result: NetworkBoundResource wrappers that read from the DAO
 * and may refetch, paged feeds whose boundary callbacks load pages into the database, and one-shot
 * refreshes that clear a table and refill it. Every write goes through insertCommunities, which
 * stamps a fetch time. A single shared instance is created lazily by getInstance.
 */
package com.calderen.core.repository.communities

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.calderen.core.AppExecutors
import com.calderen.core.api.BunzApi
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.response.CommunitiesResponse
import com.calderen.core.api.datasource.communities.ActiveCommunityBoundaryCallback
import com.calderen.core.api.datasource.communities.JoinedCommunityBoundaryCallback
import com.calderen.core.api.datasource.communities.MyCommunityBoundaryCallback
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.api.main.response.ApiResponse
import com.calderen.core.db.AppDatabase
import com.calderen.core.db.dao.CommunityDao
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.Resource
import com.calderen.core.util.network.NetworkBoundResource
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.RateLimiter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.TimeUnit

class CommunitiesRepo
(private val executor: AppExecutors,
 private val database: AppDatabase,
 private val bunzClient: BunzCommunityClient) {

    // Taken once from the database, so every query and write in this class uses the same DAO.
    private val communityDao: CommunityDao = database.communityDao()

    // Each limiter is keyed by string, and only the key "mine" is used with it;
    // clearMyCommunitiesKey resets that key in both.
    private val myCommunitiesLimit = RateLimiter<String>(2, TimeUnit.MINUTES)
    private val suggestedCommunitiesLimit = RateLimiter<String>(2, TimeUnit.MINUTES)

    // Callers pass lists straight from API responses, and the elements are changed in place rather
    // than copied.
    private fun insertCommunities(communities: List<Community>) {
        database.runInTransaction {
            // An empty list is still passed to upsert, but it skips the timestamp step.
            if (communities.isEmpty()) {
                communityDao.upsertCommunities(communities)
                return@runInTransaction
            }

            // One clock reading is shared by the whole batch, so every row saved in this call gets
            // the same lastFetched value.
            val lastFetched = System.currentTimeMillis()
            communityDao.upsertCommunities(communities.map {
                it.lastFetched = lastFetched
                it
            })
        }
    }

    fun listMyCommunitiesBoundResource(): LiveData<Resource<List<Community>>> {
        return object : NetworkBoundResource<List<Community>, CommunitiesResponse>(executor) {
            override fun saveCallResult(item: CommunitiesResponse) {
                database.runInTransaction {
                    insertCommunities(item.communities)
                }
            }

            /**
             * Fetches only when the database gives null or an empty list; once any joined
             * community is stored, this resource serves the cached rows alone.
             */
            override fun shouldFetch(data: List<Community>?) = data?.isEmpty() ?: true

            override fun loadFromDb(): LiveData<List<Community>> {
                return communityDao.getMyCommunitiesLive()
            }

            override fun createCall(): LiveData<ApiResponse<CommunitiesResponse>> {
                return bunzClient.listJoinedCommunitiesLive()
            }
        }.asLiveData()
    }

    fun listSuggestedCommunitiesBoundResource(refresh: Boolean): LiveData<Resource<List<Community>>> {
        // The refresh flag both queues a DAO reset on the disk executor and forces shouldFetch
        // below to return true.
        if (refresh) {
            executor.diskIO().execute {
                database.runInTransaction {
                    communityDao.refreshSuggestedCommunities()
                }
            }
        }

        val result: LiveData<Resource<List<Community>>> =
                object : NetworkBoundResource<List<Community>, CommunitiesResponse>(executor) {
                    override fun saveCallResult(item: CommunitiesResponse) {
                        database.runInTransaction {
                            // Old suggested rows are cleared in the same transaction as the
                            // insert, so observers never see old and new suggestions mixed.
                            communityDao.clearSuggestedCommunities()
                            insertCommunities(item.communities.map {
                                it.isPopular = true
                                it.isSuggested = true
                                it
                            })
                        }
                    }

                    override fun shouldFetch(data: List<Community>?): Boolean {
                        // An empty list always triggers a fetch; null data falls through to the
                        // refresh or limiter check.
                        if (data != null && data.isEmpty()) {
                            return true
                        }

                        return if (refresh) {
                            true
                        } else {
                            // Without refresh, the fetch is left to the two-minute limiter on the
                            // "mine" key, which clearMyCommunitiesKey can reset.
                            suggestedCommunitiesLimit.shouldFetch("mine")
                        }
                    }

                    override fun loadFromDb(): LiveData<List<Community>> {
                        // Passes PAGE_SIZE, which is 10.
                        return communityDao.getSuggestedCommunitiesLive(PAGE_SIZE)
                    }


                    override fun createCall(): LiveData<ApiResponse<CommunitiesResponse>> {
                        return bunzClient.listActiveCommunitiesLive(FILTER_UNJOINED)
                    }
                }.asLiveData()
        return result
    }

    // Builds a fresh LiveData on each call, and listActiveCommunities swaps it in through
    // switchMap. States go LOADING, then LOADED or an error.
    private fun refreshActiveCommunities(): LiveData<NetworkState> {
        val networkState = MutableLiveData<NetworkState>()

        networkState.value = NetworkState.LOADING
        // Retrofit on Android delivers enqueue callbacks on the main thread, which is why setValue
        // is used there, while the disk-thread path uses postValue.
        bunzClient.listActiveCommunities(null).enqueue(object : Callback<CommunitiesResponse> {
            override fun onFailure(call: Call<CommunitiesResponse>, t: Throwable) {
                networkState.value = NetworkState.error(t.message)
            }

            override fun onResponse(call: Call<CommunitiesResponse>,
                                    response: Response<CommunitiesResponse>) {
                val serverResponse = response.body()

                // A null body, as on a non-2xx response, reports the HTTP status message as the
                // error.
                if (serverResponse == null) {
                    networkState.value = NetworkState.error(response.message())
                }
                // When the server reports success, the table is replaced. Otherwise its error
                // field is turned into an apiError message.
                serverResponse?.let { communitiesResponse ->
                    if (communitiesResponse.isSuccess) {
                        executor.diskIO().execute {
                            database.runInTransaction {
                                // The table is cleared and refilled in one transaction, with each
                                // row marked popular.
                                communityDao.clearActiveCommunities()
                                insertCommunities(communitiesResponse.communities.map {
                                    it.isPopular = true
                                    it
                                })
                            }
                            // Posted only after the transaction returns, so LOADED means the rows
                            // are already stored.
                            networkState.postValue(NetworkState.LOADED)
                        }
                    } else {
                        networkState.value = NetworkState.apiError(
                                ErrorMessageManager.getErrorMessage(communitiesResponse.error))
                    }
                }
            }

        })
        return networkState
    }

    // The page size and prefetch distance are both 10, so scrolling within 10 items of the end
    // asks for the next page.
    fun listActiveCommunities(): PagedFeed<Community> {
        val config = PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setPrefetchDistance(PAGE_SIZE)
                .build()

        // Acts only as a trigger: refreshActiveCommunities runs on each emission, and nothing runs
        // until reloadRetry posts one.
        val liveData = MutableLiveData<Unit>()
        val refreshState = Transformations.switchMap(liveData) {
            refreshActiveCommunities()
        }

        // The boundary callback gets the refresh state, the active row count and a save lambda.
        // The lambda clears the table only before saving the first page and appends later pages.
        val boundaryCallback = ActiveCommunityBoundaryCallback(bunzClient, executor, refreshState,
                communityDao.getActiveCommunitiesCount(),
                { response, isFirstPage ->
                    if (isFirstPage) {
                        database.runInTransaction {
                            communityDao.clearActiveCommunities()
                        }
                    }

                    insertCommunities(response.communities.map {
                        it.isPopular = true
                        it
                    })
                })

        // Posting null to the Unit trigger starts a new full refresh. The trailing Unit gives the
        // lambda the () -> Unit type that PagedFeed.refresh takes.
        val reloadRetry = {
            liveData.postValue(null)
            Unit
        }

        val data = communityDao.getActiveCommunities().toLiveData(
                config,
                boundaryCallback = boundaryCallback
        )

        // The retry lambda reruns only failed boundary requests, while refresh reloads the list
        // from scratch.
        return PagedFeed(
                pagedList = data,
                networkState = boundaryCallback.networkState,
                refreshState = refreshState,
                refresh = reloadRetry,
                retry = { boundaryCallback.helper.retryAllFailed() }
        )
    }

    // Follows the same flow as listActiveCommunities, but uses the joined-community table and
    // refreshMyCommunities. Saved rows keep the flags the server sent.
    fun listMyCommunities(): PagedFeed<Community> {
        val config = PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setPrefetchDistance(PAGE_SIZE)
                .build()

        val liveData = MutableLiveData<Unit>()
        val refreshState = Transformations.switchMap(liveData) {
            refreshMyCommunities()
        }

        val boundaryCallback = MyCommunityBoundaryCallback(bunzClient, executor, refreshState,
                communityDao.getMyCommunitiesCount(),
                { response, isFirstPage ->
                    if (isFirstPage) {
                        database.runInTransaction {
                            communityDao.clearMyCommunities()
                        }
                    }

                    insertCommunities(response.communities)
                })

        val reloadRetry = {
            liveData.postValue(null)
            Unit
        }

        val data = communityDao.getMyCommunities().toLiveData(
                config,
                boundaryCallback = boundaryCallback
        )

        return PagedFeed(
                pagedList = data,
                networkState = boundaryCallback.networkState,
                refreshState = refreshState,
                refresh = reloadRetry,
                retry = { boundaryCallback.helper.retryAllFailed() }
        )
    }

    // This callback takes the search query, and its save lambda ignores isFirstPage, so it never
    // clears the table and only upserts.
    fun listMyCommunitiesWithSearch(searchQuery: String?): PagedFeed<Community> {
        val config = PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setPrefetchDistance(PAGE_SIZE)
                .build()

        val liveData = MutableLiveData<Unit>()
        val refreshState = Transformations.switchMap(liveData) {
            refreshMyCommunities()
        }

        val boundaryCallback = JoinedCommunityBoundaryCallback(searchQuery, bunzClient, executor,
                refreshState,
                communityDao.getMyCommunitiesCount(),
                { response, isFirstPage ->
                    insertCommunities(response.communities)
                })

        val reloadRetry = {
            liveData.postValue(null)
        }

        val db: LiveData<PagedList<Community>>

        // TextUtils.isEmpty is true for both null and "". That sends those queries to the
        // unfiltered list and guarantees the non-null assertion below.
        if (TextUtils.isEmpty(searchQuery)) {
            db = communityDao.getMyCommunities().toLiveData(
                    config,
                    boundaryCallback = boundaryCallback
            )
        } else {
            // The query is wrapped in asterisks before it reaches the DAO; for example, "chess"
            // becomes "*chess*".
            db = communityDao.getMyCommunities(String.format("*%s*", searchQuery!!)).toLiveData(
                    config,
                    boundaryCallback = boundaryCallback
            )
        }

        return PagedFeed(
                pagedList = db,
                networkState = boundaryCallback.networkState,
                refreshState = refreshState,
                refresh = reloadRetry,
                retry = { boundaryCallback.helper.retryAllFailed() }
        )
    }

    // Matches refreshActiveCommunities but for joined communities. Rows are stored without extra
    // flags, and LOADING is set with postValue rather than setValue.
    private fun refreshMyCommunities(): LiveData<NetworkState> {
        val networkState = MutableLiveData<NetworkState>()

        networkState.postValue(NetworkState.LOADING)
        bunzClient.listJoinedCommunities(null).enqueue(object : Callback<CommunitiesResponse> {
            override fun onFailure(call: Call<CommunitiesResponse>, t: Throwable) {
                networkState.value = NetworkState.error(t.message)
            }

            override fun onResponse(call: Call<CommunitiesResponse>,
                                    response: Response<CommunitiesResponse>) {
                val serverResponse = response.body()

                if (serverResponse == null) {
                    networkState.value = NetworkState.error(response.message())
                }
                serverResponse?.let { communitiesResponse ->
                    if (communitiesResponse.isSuccess) {
                        executor.diskIO().execute {
                            database.runInTransaction {
                                // Clearing and inserting share a transaction, so the joined list
                                // is swapped in one step.
                                communityDao.clearMyCommunities()
                                insertCommunities(communitiesResponse.communities)
                            }
                            networkState.postValue(NetworkState.LOADED)
                        }
                    } else {
                        networkState.value = NetworkState.apiError(
                                ErrorMessageManager.getErrorMessage(communitiesResponse.error))
                    }
                }
            }

        })
        return networkState
    }

    // Resets the "mine" key in both limiters, so the next suggested fetch is no longer held back
    // by an earlier request.
    fun clearMyCommunitiesKey() {
        myCommunitiesLimit.reset("mine")
        suggestedCommunitiesLimit.reset("mine")
    }

    companion object {
        private const val FILTER_UNJOINED = "unjoined"
        private const val FILTER_JOINED = "joined"
        /**
         * Public, so callers can match the page size used by the paged configs and the
         * suggested-communities query.
         */
        const val PAGE_SIZE = 10

        private var instance: CommunitiesRepo? = null
        private val MIN_REFRESH_MILLIS = TimeUnit.MINUTES.toMillis(2)

        /**
         * Locking on the class object means only one repository is ever built, even when calls run
         * at the same time. The context is used only on the first call; later calls return the
         * existing instance.
         */
        fun getInstance(context: Context): CommunitiesRepo {
            synchronized(CommunitiesRepo::class.java) {
                if (instance == null) {
                    instance = CommunitiesRepo(
                            AppExecutors.getInstance(),
                            AppDatabase.getAppDatabase(context),
                            BunzApi.getBunzCommunityClient())
                }
            }

            return instance!!
        }
    }
}
