/*
 * Builds a fresh SearchCommunityDataSource for the stored query each time Paging asks for a data
 * source. It publishes that source so callers can reach its state and retry.
 */
package com.calderen.core.api.datasource.communities

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.calderen.core.AppExecutors
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.model.Community

class SearchCommunityDataSoureFactory(
    private val bunzClient: BunzCommunityClient,
    private val query: String,
    private val executors: AppExecutors
) : DataSource.Factory<Int, Community>() {

    /**
     * Holds the most recently created source. postValue delivers it asynchronously on the main
     * thread, so observers see it shortly after create returns.
     */
    val sourceLiveData = MutableLiveData<SearchCommunityDataSource>()

    override fun create(): DataSource<Int, Community> =
        SearchCommunityDataSource(bunzClient, query, executors).also { source ->
            sourceLiveData.postValue(source)
        }
    
}
