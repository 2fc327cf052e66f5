/*
 * Keeps community data in step between the remote community client and the local database, and
 * hands callers LiveData to observe. Each network method enqueues a Retrofit call; on success the
 * returned community is written on the disk IO executor inside a transaction, while the caller's
 * LiveData receives loading, success, API error or transport error states. getCommunity returns
 * database-backed LiveData at once and refetches in the background when the row is missing or
 * stale. Members come either as a paged feed or through a rate-limited NetworkBoundResource, and
 * both paths store them through insertCommunityMembers. getInstance lazily builds one shared
 * repository.
 */
package com.calderen.core.repository.communities

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.calderen.core.AppExecutors
import com.calderen.core.api.BunzApi
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.model.CommunityMember
import com.calderen.core.api.communities.response.CommunityMembersResponse
import com.calderen.core.api.communities.response.CommunityResponse
import com.calderen.core.api.communities.response.CommunityTitleAvailableResponse
import com.calderen.core.api.datasource.communities.CommunityMemberDataSourceFactory
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.api.main.response.ApiResponse
import com.calderen.core.db.AppDatabase
import com.calderen.core.db.dao.CommunityDao
import com.calderen.core.db.dao.CommunityMemberDao
import com.calderen.core.db.dao.TopicDao
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.Resource
import com.calderen.core.util.trimText
import com.calderen.core.util.network.NetworkBoundResource
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.RateLimiter
import com.google.gson.JsonObject
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CommunityRepo(
    private val executor: AppExecutors,
    private val database: AppDatabase,
    private val bunzClient: BunzCommunityClient
) {
    private val communityDao: CommunityDao = database.communityDao()
    private val communityMemberDao: CommunityMemberDao = database.communityMemberDao()
    private val topicDao: TopicDao = database.topicDao()

    /**
     * Consulted only by listMembersLive.shouldFetch, with the community id as key; it is built
     * with a two-minute window argument.
     */
    private val communityMemberRateLimiter = RateLimiter<Int>(2, TimeUnit.MINUTES)

    /**
     * Background refresh with no caller-visible result: its outcome reaches the UI only through
     * observers of getCommunityLive. Failures, HTTP errors, null bodies and non-success bodies are
     * all dropped without any state change.
     */
    private fun fetchNewCommunity(communityId: Int) {
        bunzClient.getCommunity(communityId).enqueue(object : Callback<CommunityResponse> {
            override fun onResponse(
                call: Call<CommunityResponse>,
                response: Response<CommunityResponse>
            ) {
                if (response.isSuccessful) {
                    response.body()?.run {
                        if (this.isSuccess) {
                            val community = this.community
                            // The callback does not touch the database itself; the write is handed
                            // to the disk executor.
                            executor.diskIO().execute {
                                database.runInTransaction {
                                    // A community the server reports as inactive is removed from
                                    // the cache together with its topics instead of being stored.
                                    if (!community.isActive) {
                                        communityDao.deleteCommunity(community)
                                        topicDao.deleteCommunityTopic(community.id)
                                    } else {
                                        // Stamping here is what getCommunity's staleness check
                                        // later measures against.
                                        community.lastFetched = System.currentTimeMillis()
                                        communityDao.upsertCommunity(community)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<CommunityResponse>, t: Throwable) {
            }
        })
    }

    /**
     * Numbers the new batch after the highest index already stored, so members keep arrival order
     * across pages. getMaxIndexInResponse takes no community id, so the numbering continues across
     * all stored members. Example: stored max 19 and three users gives indices 20, 21, 22. Reading
     * the max and upserting share one transaction, so that read and this batch's write happen as
     * one unit. An empty list upserts nothing new.
     */
    private fun insertCommunityMembers(communityId: Int, users: List<SimplePerson>) {
        database.runInTransaction {
            val startIndex = communityMemberDao.getMaxIndexInResponse() + 1
            val members = ArrayList<CommunityMember>(users.size)
            users.forEachIndexed { index, user ->
                val member = CommunityMember(user, communityId)
                member.indexInResponse = startIndex + index
                members.add(member)
            }
            communityMemberDao.upsertMembers(members)
        }
    }

    /**
     * No loading state is emitted; the LiveData stays empty until the call ends, and stays empty
     * for good if the body is null. Results use postValue, which is safe from any thread.
     */
    fun checkAvailableTitle(title: String): LiveData<Resource<Boolean>> {
        val data = MutableLiveData<Resource<Boolean>>()
        bunzClient.checkAvailableTitle(title)
            .enqueue(object : Callback<CommunityTitleAvailableResponse> {
                override fun onFailure(call: Call<CommunityTitleAvailableResponse>, t: Throwable) {
                    data.postValue(Resource.error(t.message ?: "", null))
                }

                override fun onResponse(
                    call: Call<CommunityTitleAvailableResponse>,
                    response: Response<CommunityTitleAvailableResponse>
                ) {
                    if (response.isSuccessful) {
                        response.body()?.run {
                            if (this.isSuccess) {
                                // Success carries the server's availability flag; a server-side
                                // rejection goes out as apiError instead.
                                data.postValue(Resource.success(this.available))
                            } else {
                                data.postValue(
                                    Resource.apiError(
                                        ErrorMessageManager.getErrorMessage(
                                            this.error
                                        )
                                    )
                                )
                            }
                        }
                    } else {
                        // HTTP failures are reported with the message parsed from the error body,
                        // with null data.
                        data.postValue(
                            Resource.error(
                                ErrorMessageManager.getErrorMessage(
                                    response.errorBody()
                                ), null
                            )
                        )
                    }
                }
            })
        return data
    }

    /**
     * Sends the request body {"community": {title, description, coverPhotoId}} with title and
     * description trimmed and the image id as given. Starts in loading; a null body leaves it
     * there.
     */
    fun createCommunity(
        title: String,
        desc: String,
        imageId: String
    ): LiveData<Resource<Community>> {
        val data = MutableLiveData<Resource<Community>>()
        data.postValue(Resource.loading(null))
        val community = JsonObject().apply {
            addProperty("title", title.trimText())
            addProperty("description", desc.trimText())
            addProperty("coverPhotoId", imageId)
        }
        val body = JsonObject().apply {
            add("community", community)
        }
        bunzClient.createCommunity(body).enqueue(object : Callback<CommunityResponse> {
            override fun onFailure(call: Call<CommunityResponse>, t: Throwable) {
                data.setValue(Resource.error(t.message ?: "", null))
            }

            override fun onResponse(
                call: Call<CommunityResponse>,
                response: Response<CommunityResponse>
            ) {
                if (response.isSuccessful) {
                    response.body()?.run {
                        if (this.isSuccess) {
                            val community = this.community
                            executor.diskIO().execute {
                                database.runInTransaction {
                                    communityDao.insertCommunity(community)
                                }
                            }
                            // Success is emitted before the disk-executor insert runs, so a
                            // database read made right after seeing it may not find the new row
                            // yet.
                            data.value = Resource.success(community)
                        } else {
                            data.value = Resource.apiError(
                                ErrorMessageManager.getErrorMessage(
                                    this.error
                                )
                            )
                        }
                    }
                } else {
                    data.value =
                        Resource.error(
                            ErrorMessageManager.getErrorMessage(response.errorBody()),
                            null
                        )
                }
            }

        })
        return data
    }

    /**
     * Local-only removal of the community row; no request is sent.
     */
    fun deleteCommunity(community: Community) {
        executor.diskIO().execute {
            database.runInTransaction {
                communityDao.deleteCommunity(community)
            }
        }
    }

    /**
     * Partial update: only non-null arguments go into the request, so a null field keeps its
     * server value while an empty string is still sent. With all three null no request is made and
     * success(null) is emitted.
     */
    fun editCommunity(
        communityId: Int,
        title: String?,
        description: String?,
        imageId: String?
    ): LiveData<Resource<Community>> {
        val data = MutableLiveData<Resource<Community>>()
        if (title == null && description == null && imageId == null) {
            data.postValue(Resource.success(null))
        } else {
            val body = JsonObject()
            val community = JsonObject()
            title?.run {
                community.addProperty("title", this.trimText())
            }
            description?.run {
                community.addProperty("description", this.trimText())
            }
            imageId?.run {
                community.addProperty("coverPhotoId", this)
            }
            body.add("community", community)
            bunzClient.editCommunity(communityId, body)
                .enqueue(object : Callback<CommunityResponse> {
                    override fun onFailure(call: Call<CommunityResponse>, t: Throwable) {
                        // A failure caused by cancelling the call emits nothing.
                        if (!call.isCanceled) {
                            data.value =
                                Resource.error(t.message ?: "", null)
                        }
                    }

                    override fun onResponse(
                        call: Call<CommunityResponse>,
                        response: Response<CommunityResponse>
                    ) {
                        if (response.isSuccessful) {
                            response.body()?.run {
                                if (this.isSuccess) {
                                    val community = this.community
                                    // Stamped before emitting so both the stored copy and the
                                    // returned object carry the fetch time.
                                    community.lastFetched = System.currentTimeMillis()
                                    executor.diskIO().execute {
                                        database.runInTransaction {
                                            communityDao.upsertCommunity(community)
                                        }
                                    }
                                    data.value = Resource.success(community)
                                } else {
                                    data.value =
                                        Resource.apiError(ErrorMessageManager.getErrorMessage(this.error))
                                }
                            }

                        } else {
                            data.value =
                                Resource.error(
                                    ErrorMessageManager.getErrorMessage(response.errorBody()),
                                    null
                                )
                        }
                    }

                })
        }
        return data
    }

    /**
     * Returns the database LiveData immediately; the check below only decides whether to start a
     * background fetch whose result later flows into that same LiveData. fetchNewCommunity merely
     * enqueues, so calling it inside the transaction does not hold the transaction open for the
     * network.
     */
    fun getCommunity(communityId: Int): LiveData<Community> {
        executor.diskIO().execute {
            database.runInTransaction {
                val community = communityDao.getCommunity(communityId)
                if (community == null) {
                    fetchNewCommunity(communityId)
                } else {
                    // Refetch when the cached copy is more than an hour old
                    val fetchedAt = LocalDateTime.ofInstant(
                        Instant.ofEpochMilli(community.lastFetched),
                        ZoneId.systemDefault()
                    )
                    // HOURS.between counts whole elapsed hours, so "> 1" needs at least two.
                    // Example: fetched 10:00, now 11:59 gives 1 and no refetch; now 12:00 gives 2
                    // and a refetch. A lastFetched of 0 is read as the epoch and always refetches.
                    if (ChronoUnit.HOURS.between(fetchedAt, LocalDateTime.now()) > 1)
                        fetchNewCommunity(communityId)
                }
            }
        }
        return communityDao.getCommunityLive(communityId)
    }

    /**
     * Builds a paged member feed whose data sources come from the factory; each loaded page is
     * handed back through the lambda and persisted with insertCommunityMembers.
     */
    fun listMembers(communityId: Int): PagedFeed<SimplePerson> {
        val sourceFactory = CommunityMemberDataSourceFactory(
            communityId,
            bunzClient,
            executor
        ) {
            insertCommunityMembers(communityId, it)
        }

        // Pages of ten with placeholders off, so the list only grows as pages arrive.
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(10)
            .setInitialLoadSizeHint(10)
            .build()

        val livePagedListBuilder =
            LivePagedListBuilder(
                sourceFactory,
                config
            )

        // Page loads run on the network executor, not the paging library's default fetch executor.
        livePagedListBuilder.setFetchExecutor(executor.networkIO())
        val livePagedList = livePagedListBuilder.build()
        val refreshState: LiveData<NetworkState> =
            Transformations.switchMap(sourceFactory.sourceLiveData) {
                it.initialLoad
            }

        val networkState: LiveData<NetworkState> =
            Transformations.switchMap(
                sourceFactory.sourceLiveData
            ) {
                it.networkState
            }

        // The refresh lambda invalidates the current source so the factory creates a fresh one;
        // retry delegates to the current source. Both do nothing while no source exists yet.
        val feed = PagedFeed(
            livePagedList, networkState,
            refreshState,
            { sourceFactory.sourceLiveData.value?.invalidate() },
            { sourceFactory.sourceLiveData.value?.retry() }
        )
        // Set after construction and, like the states above, re-bound to each new source.
        feed.totalCount = Transformations.switchMap(sourceFactory.sourceLiveData) {
            it.totalCount
        }
        return feed
    }

    /**
     * Cache-first member list: the database query is observed, and the network is used only when
     * shouldFetch allows it, with the response saved through insertCommunityMembers.
     */
    fun listMembersLive(communityId: Int): LiveData<Resource<List<CommunityMember>>> {
        return object : NetworkBoundResource<List<CommunityMember>, CommunityMembersResponse>(
            executor
        ) {
            override fun saveCallResult(item: CommunityMembersResponse) {
                insertCommunityMembers(communityId, item.users)
            }

            override fun shouldFetch(data: List<CommunityMember>?): Boolean {
                // A non-empty cached list never refetches; a null or empty one refetches only
                // when the per-community rate limiter allows it.
                return data.isNullOrEmpty() && communityMemberRateLimiter.shouldFetch(communityId)
            }

            override fun loadFromDb(): LiveData<List<CommunityMember>> {
                return communityMemberDao.getCommunityMembers(communityId)
            }

            override fun createCall(): LiveData<ApiResponse<CommunityMembersResponse>> {
                return bunzClient.listCommunityMembersLive(communityId)
            }
        }.asLiveData()
    }

    /**
     * joined is the state before the action: true sends leave, false sends join. Loading and
     * success carry the expected new state (!joined), while every error carries the old state so
     * the UI can roll back. Example: joined=true emits loading(false), then success(false) or
     * error(..., true). A null body leaves it in loading.
     */
    fun toggleCommunityMemberStatus(
        communityId: Int,
        joined: Boolean
    ): LiveData<Resource<Boolean>> {
        val data = MutableLiveData<Resource<Boolean>>()
        data.value = Resource.loading(!joined)
        val call =
            if (joined) bunzClient.leaveCommunity(communityId) else bunzClient.joinCommunity(
                communityId
            )
        call.enqueue(object : Callback<CommunityResponse> {
            override fun onFailure(call: Call<CommunityResponse>, t: Throwable) {
                data.value =
                    Resource.error(t.message ?: "", joined)
            }

            override fun onResponse(
                call: Call<CommunityResponse>,
                response: Response<CommunityResponse>
            ) {
                if (response.isSuccessful) {
                    response.body()?.run {
                        if (this.isSuccess) {
                            val community = this.community
                            community.lastFetched = System.currentTimeMillis()
                            // Emitted before the database update below, so the UI flips without
                            // waiting for the write.
                            data.value = Resource.success(!joined)
                            executor.diskIO().execute {
                                database.runInTransaction {
                                    communityDao.upsertCommunity(community)
                                    // Each topic of the community is stamped with the new member
                                    // status; on leaving, subscription, feed inclusion and
                                    // notifications are all switched off.
                                    val topics =
                                        topicDao.getTopicsByCommunityId(community.id).map {
                                            it.communityMemberStatus = community.memberStatus
                                            if (!community.isMember) {
                                                it.isSubscribed = false
                                                it.feedItem = false
                                                it.isNotificationEnabled = false
                                            }
                                            it
                                        }
                                    topicDao.upsertTopics(topics)
                                }
                            }
                        } else {
                            data.value =
                                Resource.apiError(
                                    ErrorMessageManager.getErrorMessage(this.error),
                                    joined
                                )
                        }
                    }
                } else {
                    data.value = Resource.error(
                        ErrorMessageManager.getErrorMessage(response.errorBody()),
                        joined
                    )
                }
            }

        })
        return data
    }


    companion object {

        /**
         * Written only inside the synchronized block and never reset here.
         */
        private var mInstance: CommunityRepo? = null

        /**
         * The check happens inside the class lock, so concurrent first calls build a single
         * repository. The context is used only on that first call; later contexts are ignored. The
         * non-null assertion holds because the block always leaves mInstance set.
         */
        fun getInstance(context: Context): CommunityRepo {
            synchronized(CommunityRepo::class.java) {
                if (mInstance == null) {
                    mInstance = CommunityRepo(
                        AppExecutors.getInstance(),
                        AppDatabase.getAppDatabase(context),
                        BunzApi.getBunzCommunityClient()
                    )
                }
            }
            return mInstance!!
        }
    }

}
