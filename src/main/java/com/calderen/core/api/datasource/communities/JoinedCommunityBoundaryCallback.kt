/*
 * Pages the user's joined communities through CommunityBoundaryCallback, but switches off all
 * three boundary hooks while a search query is set. A filtered list therefore never starts network
 * loads, and a null or empty query falls through to the base behaviour.
 */
package com.calderen.core.api.datasource.communities

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.calderen.core.AppExecutors
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.response.CommunitiesResponse
import com.calderen.core.util.network.NetworkState
import retrofit2.Call

/**
 * This boundary callback gets notified when user reaches to the edges of the list for PagedList.
 */
class JoinedCommunityBoundaryCallback constructor(
    private val query: String?,
    private val bunzClient: BunzCommunityClient,
    appExecutors: AppExecutors,
    refreshState: LiveData<NetworkState>,
    currentCount: LiveData<Int>,
    handler: (CommunitiesResponse, Boolean) -> Unit
) : CommunityBoundaryCallback(appExecutors, refreshState, currentCount, handler) {

    /**
     * The query is never sent with the request; it only decides whether loading happens.
     */
    override fun createRequest(): Call<CommunitiesResponse> = bunzClient.listJoinedCommunities(page)

    override fun onZeroItemsLoaded() {
        // TextUtils.isEmpty treats both null and "" as empty, so either value allows the base
        // load.
        if (!TextUtils.isEmpty(query)) return
        super.onZeroItemsLoaded()
    }

    override fun onItemAtEndLoaded(itemAtEnd: Community) {
        if (!TextUtils.isEmpty(query)) return
        super.onItemAtEndLoaded(itemAtEnd)
    }

    override fun onItemAtFrontLoaded(itemAtFront: Community) {
        if (!TextUtils.isEmpty(query)) return
        super.onItemAtFrontLoaded(itemAtFront)
    }
}
