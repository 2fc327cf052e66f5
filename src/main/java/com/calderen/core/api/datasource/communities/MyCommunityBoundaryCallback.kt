package com.calderen.core.api.datasource.communities

import androidx.lifecycle.LiveData
import com.calderen.core.AppExecutors
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.response.CommunitiesResponse
import com.calderen.core.util.network.NetworkState
import retrofit2.Call

/**
 * This boundary callback gets notified when user reaches to the edges of the list for PagedList.
 */
class MyCommunityBoundaryCallback constructor(
    private val bunzClient: BunzCommunityClient,
    appExecutors: AppExecutors,
    refreshState: LiveData<NetworkState>,
    currentCount: LiveData<Int>,
    handler: (CommunitiesResponse, Boolean) -> Unit
) : CommunityBoundaryCallback(appExecutors, refreshState, currentCount, handler) {

    /**
     * Uses the same endpoint as JoinedCommunityBoundaryCallback. With no query check, boundary
     * loads always run here.
     */
    override fun createRequest(): Call<CommunitiesResponse> = bunzClient.listJoinedCommunities(page)
}
