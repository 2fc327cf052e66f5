/*
 * Picks the topic endpoint for one community from the sort type and leaves page tracking, refresh
 * and delivery of results to TopicBoundaryCallback, which receives the executors, state LiveData
 * and handler.
 */
package com.calderen.core.api.datasource.communities

import androidx.lifecycle.LiveData
import com.calderen.core.AppExecutors
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.response.CommunityTopicsResponse
import com.calderen.core.model.TopicSortType
import com.calderen.core.util.network.NetworkState
import retrofit2.Call

/**
 * This boundary callback gets notified when user reaches to the edges of the list for PagedList.
 */
class CommunityTopicBoundaryCallback constructor(
    private val bunzClient: BunzCommunityClient,
    private val communityId: Int,
    private val type: TopicSortType,
    appExecutors: AppExecutors,
    refreshState: LiveData<NetworkState>,
    currentCount: LiveData<Int>,
    handler: (CommunityTopicsResponse, Boolean) -> Unit
) : TopicBoundaryCallback<CommunityTopicsResponse>(appExecutors, refreshState, currentCount, handler) {

    override fun createRequest(): Call<CommunityTopicsResponse> {
        // The when has no else branch, so it must cover every TopicSortType subtype, and each new
        // subtype needs a branch here; page comes from the base class.
        return when (type) {
            is TopicSortType.NewTopics -> bunzClient.listCommunityTopics(communityId, page)
            is TopicSortType.ActiveTopics -> bunzClient.listActiveCommunityTopics(communityId, page)
            is TopicSortType.MyTopics -> bunzClient.listMyCommunityTopics(communityId, page)
        }
    }

    /**
     * 120000 ms is two minutes, and it overrides the inherited value for community topic lists.
     */
    override var minRefreshMillis: Int = 120000
}
