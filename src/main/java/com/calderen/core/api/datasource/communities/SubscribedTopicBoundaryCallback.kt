/*
 * Supplies the network request for paging through subscribed topics. TopicBoundaryCallback
 * provides everything else, including the page value, the refresh state, the count and the
 * response handler.
 */
package com.calderen.core.api.datasource.communities

import androidx.lifecycle.LiveData
import com.calderen.core.AppExecutors
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.response.TopicsResponse
import com.calderen.core.util.network.NetworkState
import retrofit2.Call

/**
 * Every constructor argument except bunzClient passes unchanged to the parent. createRequest reads
 * the inherited page at call time, so each request uses whatever page the parent currently holds.
 */
class SubscribedTopicBoundaryCallback(
    private val bunzClient: BunzCommunityClient,
    appExecutors: AppExecutors,
    refreshState: LiveData<NetworkState>,
    currentCount: LiveData<Int>,
    handler: (TopicsResponse, Boolean) -> Unit
): TopicBoundaryCallback<TopicsResponse>(
    appExecutors,
    refreshState,
    currentCount,
    handler
) {

    /**
     * Create the retrofit request to list the subscribed topics
     */
    override fun createRequest(): Call<TopicsResponse> =
        bunzClient.listSubscribedTopics(page = page)


}
