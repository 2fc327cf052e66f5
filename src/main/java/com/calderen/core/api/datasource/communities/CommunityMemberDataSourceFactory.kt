/*
 * Builds a new CommunityMemberDataSource every time the paging library asks for one, and posts
 * each one on sourceLiveData so observers can reach the current source's state and retry.
 */
package com.calderen.core.api.datasource.communities

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.calderen.core.AppExecutors
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.model.CommunityMember
import com.calderen.core.api.main.model.SimplePerson

class CommunityMemberDataSourceFactory(
    private val communityId: Int,
    private val bunzClient: BunzCommunityClient,
    private val executors: AppExecutors,
    private val handler: (List<CommunityMember>) -> Unit
) : DataSource.Factory<Int, SimplePerson>() {

    val sourceLiveData = MutableLiveData<CommunityMemberDataSource>()

    override fun create(): DataSource<Int, SimplePerson> {
        val source = CommunityMemberDataSource(communityId, bunzClient, executors, handler)
        // postValue is used because create may be called off the main thread.
        sourceLiveData.postValue(source)
        return source
    }
}
