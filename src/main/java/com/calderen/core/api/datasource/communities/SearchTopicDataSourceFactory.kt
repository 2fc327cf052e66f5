/*
 * Creates a new SearchTopicDataSource for the stored query each time Paging requests one. It posts
 * that source to sourceLiveData so observers can reach the current instance.
 */
package com.calderen.core.api.datasource.communities

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.calderen.core.AppExecutors
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.model.Topic

class SearchTopicDataSourceFactory(
    private val bunzClient: BunzCommunityClient,
    private val query: String,
    private val executors: AppExecutors
) : DataSource.Factory<Int, Topic>() {

    /**
     * Updated via postValue, so each new source reaches observers asynchronously on the main
     * thread.
     */
    val sourceLiveData = MutableLiveData<SearchTopicDataSource>()


    override fun create(): DataSource<Int, Topic> =
        SearchTopicDataSource(bunzClient, query, executors).also { sourceLiveData.postValue(it) }
}
