/*
 * Supplies the paging callback with a request for active communities at the current page. It also
 * shortens the staleness window used when the front item is reached.
 */
package com.calderen.core.api.datasource.communities

import androidx.lifecycle.LiveData
import com.calderen.core.AppExecutors
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.response.CommunitiesResponse
import com.calderen.core.util.network.NetworkState
import retrofit2.Call

class ActiveCommunityBoundaryCallback(private val bunzClient: BunzCommunityClient, appExecutors: AppExecutors, refreshState: LiveData<NetworkState>, currentCount: LiveData<Int>, handler: (CommunitiesResponse, Boolean) -> Unit) : CommunityBoundaryCallback(appExecutors, refreshState, currentCount, handler) {
    /**
     * 60000 ms, so front data older than one minute is replaced, instead of the base five minutes.
     */
    override var minRefreshMillis = 1000 * 60

    override fun createRequest(): Call<CommunitiesResponse> {
        return bunzClient.listActiveCommunities(page)
    }
}
