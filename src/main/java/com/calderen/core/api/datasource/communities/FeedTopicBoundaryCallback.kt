package com.calderen.core.api.datasource.communities

import androidx.lifecycle.LiveData
import com.calderen.core.AppExecutors
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.response.TopicsResponse
import com.calderen.core.util.network.NetworkState
import retrofit2.Call

/**
 * This boundary callback gets notified when user reaches to the edges of the list for PagedList.
 */
class FeedTopicBoundaryCallback constructor(
    private val bunzClient: BunzCommunityClient,
    appExecutors: AppExecutors,
    refreshState: LiveData<NetworkState>,
    currentCount: LiveData<Int>,
    handler: (TopicsResponse, Boolean) -> Unit
) : TopicBoundaryCallback<TopicsResponse>(appExecutors, refreshState, currentCount, handler) {

    /**
     * Fetches the feed for the page tracked by TopicBoundaryCallback. The request is not scoped to
     * any community.
     */
    override fun createRequest(): Call<TopicsResponse> = bunzClient.listFeedTopics(page)
}
