/*
 * Builds three paged topic lists: one community under a chosen sort, the home feed, and subscribed
 * topics. Each list reads from the local database and is filled from the community API. A boundary
 * callback fetches further pages when the stored rows run out. A refresh trigger, through
 * switchMap, reloads the first page, clears the matching rows and stores the new ones. Topic
 * writes go through insertTopics, and each list comes back as a PagedFeed holding the paged data,
 * load states and refresh and retry actions. A single shared instance comes from getInstance.
 */
package com.calderen.core.repository.communities

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.calderen.core.AppExecutors
import com.calderen.core.api.BunzApi
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.communities.response.CommunityTopicsResponse
import com.calderen.core.api.communities.response.TopicsResponse
import com.calderen.core.api.datasource.communities.CommunityTopicBoundaryCallback
import com.calderen.core.api.datasource.communities.FeedTopicBoundaryCallback
import com.calderen.core.api.datasource.communities.SubscribedTopicBoundaryCallback
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.db.AppDatabase
import com.calderen.core.model.TopicSortType
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.network.NetworkState
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopicsRepo(
    private val executor: AppExecutors,
    private val database: AppDatabase,
    private val bunzClient: BunzCommunityClient
) {

    /**
     * communityDao is created on first use; topicDao is fetched when the repository is
     * constructed.
     */
    private val communityDao by lazy { database.communityDao() }
    private val topicDao = database.topicDao()

    /**
     * Stamps every topic in the list with one shared fetch time, then upserts them in one
     * transaction. This mutates the passed objects. It is also called from inside other
     * transactions in this class.
     */
    private fun insertTopics(topics: List<Topic>) {
        val time = System.currentTimeMillis()
        database.runInTransaction {
            topics.forEach { it.lastFetched = time }
            topicDao.upsertTopics(topics)
        }
    }

    /**
     * Requests the first page (page = null) for the given sort. It returns a LiveData that is
     * LOADING at once and later becomes LOADED, an API error or a network error. The value is set
     * directly, so it must be called on the main thread, as the switchMap caller does.
     */
    private fun refreshCommunityTopics(
        communityId: Int,
        type: TopicSortType
    ): LiveData<NetworkState> {
        val state = MutableLiveData<NetworkState>()
        state.value = NetworkState.LOADING

        // The when is used as an expression, so every sort type must yield a Call; adding a new
        // TopicSortType subtype makes this fail to compile until it is handled.
        when (type) {
            is TopicSortType.NewTopics -> bunzClient.listCommunityTopics(
                communityId,
                page = null
            )
            is TopicSortType.ActiveTopics -> bunzClient.listActiveCommunityTopics(
                communityId,
                page = null
            )
            is TopicSortType.MyTopics -> bunzClient.listMyCommunityTopics(
                communityId,
                page = null
            )
        }.enqueue(object : Callback<CommunityTopicsResponse> {
            // Retrofit on Android delivers this callback on the main thread, which is why error
            // states are set with value here while database work is moved off it.
            override fun onResponse(
                call: Call<CommunityTopicsResponse>,
                res: Response<CommunityTopicsResponse>
            ) {
                when {
                    // Only a successful HTTP status with a non-null body reaches the database
                    // branch; anything else becomes a plain error carrying the HTTP message.
                    res.isSuccessful && res.body() != null -> res.body()?.let { body ->
                        if (body.isSuccess) {
                            executor.diskIO().execute {
                                database.runInTransaction {
                                    // Old rows for this community are removed first. If the
                                    // response has no community, the community ends up with no
                                    // stored topics and LOADED is still posted.
                                    topicDao.clearCommunityTopics(communityId)
                                    body.community?.let { community ->
                                        if (community.isActive) {
                                            communityDao.upsertCommunity(community)
                                            insertTopics(body.topics)
                                        } else {
                                            // The community is no longer active.
                                            communityDao.deleteCommunity(community)
                                        }
                                    }
                                }
                                // postValue is needed because this runs on the disk thread, after
                                // the transaction has finished.
                                state.postValue(NetworkState.LOADED)
                            }
                        } else {
                            // The HTTP call succeeded but the body reports failure, so its error
                            // is turned into a user-facing message.
                            state.value =
                                NetworkState.apiError(ErrorMessageManager.getErrorMessage(body.error))
                        }
                    }
                    else -> state.value = NetworkState.error(res.message())
                }
            }

            // Transport-level failure such as no connection; t.message may be null.
            override fun onFailure(call: Call<CommunityTopicsResponse>, t: Throwable) {
                state.value = NetworkState.error(t.message)
            }
        })

        return state
    }

    /**
     * Same flow as the community refresh, but it clears and refills only feed topics and posts
     * LOADED from inside the transaction block.
     */
    private fun refreshFeedTopics(): LiveData<NetworkState> {
        val state = MutableLiveData<NetworkState>()
        state.value = NetworkState.LOADING

        bunzClient.listFeedTopics(page = null).enqueue(object : Callback<TopicsResponse> {
            override fun onResponse(
                call: Call<TopicsResponse>,
                res: Response<TopicsResponse>
            ) {
                when {
                    res.isSuccessful && res.body() != null -> res.body()?.let { body ->
                        if (body.isSuccess) {
                            executor.diskIO().execute {
                                database.runInTransaction {
                                    topicDao.clearFeedTopics()
                                    // apply returns the same topic after setting feedItem, so the
                                    // stored rows are marked as feed rows before insertTopics
                                    // stamps them.
                                    insertTopics(body.topics.map { it.apply { feedItem = true } })
                                    state.postValue(NetworkState.LOADED)
                                }
                            }
                        } else {
                            state.value =
                                NetworkState.apiError(ErrorMessageManager.getErrorMessage(body.error))
                        }
                    }
                    else -> state.value = NetworkState.error(res.message())
                }
            }

            override fun onFailure(call: Call<TopicsResponse>, t: Throwable) {
                state.value = NetworkState.error(t.message)
            }
        })

        return state
    }

    /**
     * Refreshes subscribed topics the same way, clearing all stored subscribed topics before
     * inserting the first page.
     */
    private fun refreshSubscribedTopics(): LiveData<NetworkState> {
        val state = MutableLiveData<NetworkState>()
        state.value = NetworkState.LOADING

        bunzClient.listSubscribedTopics(null).enqueue(object : Callback<TopicsResponse> {
            override fun onResponse(
                call: Call<TopicsResponse>,
                res: Response<TopicsResponse>
            ) {
                when {
                    res.isSuccessful && res.body() != null -> res.body()?.let { body ->
                        if (body.isSuccess) {
                            executor.diskIO().execute {
                                database.runInTransaction {
                                    topicDao.clearSubscribedTopics()
                                    insertTopics(body.topics)
                                }
                                state.postValue(NetworkState.LOADED)
                            }
                        } else {
                            state.value =
                                NetworkState.apiError(ErrorMessageManager.getErrorMessage(body.error))
                        }
                    }
                    else -> state.value = NetworkState.error(res.message())
                }
            }

            override fun onFailure(call: Call<TopicsResponse>, t: Throwable) {
                state.value = NetworkState.error(t.message)
            }
        })

        return state
    }

    // region APIs

    fun listCommunityTopics(
        community: Community,
        type: TopicSortType
    ): PagedFeed<Topic> {
        val communityId = community.id

        // Page size and initial load hint are both PAGE_SIZE (10), so the first load asks for one
        // page instead of the Paging default of three pages.
        val config = PagedList.Config.Builder()
            .setPageSize(PAGE_SIZE)
            .setInitialLoadSizeHint(PAGE_SIZE)
            .build()

        // Each post to refreshTrigger makes switchMap call refreshCommunityTopics again and switch
        // refreshState to the new request's LiveData. This only happens while refreshState is
        // observed.
        val refreshTrigger = MutableLiveData<Unit>()
        val refreshState = refreshTrigger.switchMap { refreshCommunityTopics(communityId, type) }

        // The count source matches the sort type, so the callback sees the number of stored rows
        // for the same query the list shows. The trailing lambda stores each fetched page.
        val boundaryCallback = CommunityTopicBoundaryCallback(
            bunzClient,
            communityId,
            type,
            executor,
            refreshState,
            when (type) {
                is TopicSortType.NewTopics -> topicDao.getCommunityTopicsCount(communityId)
                is TopicSortType.ActiveTopics -> topicDao.getActiveTopicsInCommunityCount(
                    communityId
                )
                is TopicSortType.MyTopics -> topicDao.getMyTopicsInCommunityCount(
                    communityId,
                    type.userId
                )
            }
        ) { res, refresh ->
            database.runInTransaction {
                // A true refresh flag means the page replaces the stored list rather than
                // extending it.
                if (refresh) {
                    topicDao.clearCommunityTopics(communityId)
                }

                // A response without a community stores nothing for this page.
                res.community?.let { community ->
                    if (community.isActive) {
                        communityDao.upsertCommunity(community)
                        insertTopics(res.topics)
                    } else {
                        // The community is no longer active.
                        topicDao.clearCommunityTopics(communityId)
                        // For an inactive community, its topics are cleared before the community
                        // row itself is deleted.
                        communityDao.deleteCommunity(community)
                    }
                }
            }
        }

        // The data source query must use the same sort as the count and the network calls above,
        // or pages would be appended to the wrong list.
        val dataSourceFactory = when (type) {
            is TopicSortType.NewTopics -> topicDao.getTopicsInCommunity(communityId)
            is TopicSortType.ActiveTopics -> topicDao.getActiveTopicsInCommunity(communityId)
            is TopicSortType.MyTopics -> topicDao.getMyTopicsInCommunity(communityId, type.userId)
        }

        // The boundary callback is invoked when the database-backed list reaches its end, which
        // starts the next network page.
        val pagedList = dataSourceFactory.toLiveData(
            config,
            boundaryCallback = boundaryCallback
        )

        val networkState = boundaryCallback.networkState

        // The refresh action posts to the trigger and can be called from any thread. Retry re-runs
        // only the requests the callback's helper recorded as failed.
        return PagedFeed(
            pagedList, networkState, refreshState,
            { refreshTrigger.postValue(null) },
            { boundaryCallback.helper.retryAllFailed() }
        ).apply {
            // Only the community list exposes a total count, taken from its boundary callback.
            totalCount = boundaryCallback.totalCount
        }
    }

    /**
     * Feed topics use one query with no sort choice. Rows are told apart by the feedItem flag set
     * when they are stored.
     */
    fun listFeedTopics(): PagedFeed<Topic> {
        val config = PagedList.Config.Builder()
            .setPageSize(PAGE_SIZE)
            .setInitialLoadSizeHint(PAGE_SIZE)
            .build()

        val refreshTrigger = MutableLiveData<Unit>()
        val refreshState = refreshTrigger.switchMap { refreshFeedTopics() }

        val boundaryCallback = FeedTopicBoundaryCallback(
            bunzClient,
            executor,
            refreshState,
            topicDao.getFeedTopicsCount()
        ) { res, refresh ->
            if (refresh) {
                // delete all topics that are feed items
                database.runInTransaction {
                    topicDao.clearFeedTopics()
                }
            }

            // Each fetched feed topic is flagged before storage so getFeedTopics and
            // clearFeedTopics find it.
            insertTopics(res.topics.map { it.apply { feedItem = true } })
        }

        val dataSourceFactory = topicDao.getFeedTopics()

        val pagedList = dataSourceFactory.toLiveData(
            config,
            boundaryCallback = boundaryCallback
        )

        val networkState = boundaryCallback.networkState

        return PagedFeed(
            pagedList, networkState, refreshState,
            { refreshTrigger.postValue(null) },
            { boundaryCallback.helper.retryAllFailed() }
        )
    }

    /**
     * Subscribed topics follow the feed pattern but use a live count query for the boundary
     * callback.
     */
    fun listSubscribedTopics(): PagedFeed<Topic> {
        val config = PagedList.Config.Builder()
            .setPageSize(PAGE_SIZE)
            .setInitialLoadSizeHint(PAGE_SIZE)
            .build()

        val refreshTrigger = MutableLiveData<Unit>()
        val refreshState = refreshTrigger.switchMap { refreshSubscribedTopics() }

        val boundaryCallback = SubscribedTopicBoundaryCallback(
            bunzClient,
            executor,
            refreshState,
            topicDao.getSubscribedTopicsCountLive()
        ) { res, refresh ->
            if (refresh) {
                // delete all subscribed topics
                database.runInTransaction {
                    topicDao.clearSubscribedTopics()
                }
            }

            // Subscribed topics are stored without setting a feed flag.
            insertTopics(res.topics)
        }

        val dataSourceFactory = topicDao.getSubscribedTopics()

        val pagedList = dataSourceFactory.toLiveData(
            config,
            boundaryCallback = boundaryCallback
        )

        val networkState = boundaryCallback.networkState

        return PagedFeed(
            pagedList, networkState, refreshState,
            { refreshTrigger.postValue(null) },
            { boundaryCallback.helper.retryAllFailed() }
        )
    }

    // endregion

    companion object {

        /**
         * Holds the shared repository; it is read and written only inside getInstance's lock.
         */
        private var instance: TopicsRepo? = null

        /**
         * Used for both the page size and the initial load hint of every list, so one network page
         * fills one local page.
         */
        const val PAGE_SIZE = 10

        /**
         * Locks on the class object so concurrent first calls build only one repository. The
         * context is used only on the first call; later calls return the existing instance and
         * ignore it.
         */
        fun getInstance(context: Context): TopicsRepo = synchronized(TopicsRepo::class.java) {
            if (instance == null) {
                instance = TopicsRepo(
                    AppExecutors.getInstance(),
                    AppDatabase.getAppDatabase(context),
                    BunzApi.getBunzCommunityClient()
                )
            }
            // instance is non-null here because the branch above assigned it while the same lock
            // was held.
            instance!!
        }
    }
}
