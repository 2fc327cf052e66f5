/*
 * Builds a new SearchUserDataSource for the same query each time paging asks for one. It publishes
 * the newest source through sourceLiveData, so callers can reach its state.
 */
package com.calderen.core.api.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.calderen.core.AppExecutors
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.SimplePerson

class SearchUserDataSourceFactory(private val bunzClient: BunzClient,
                                  private val query: String,
                                  private val executors: AppExecutors) : DataSource.Factory<String, SimplePerson>() {

    val sourceLiveData = MutableLiveData<SearchUserDataSource>()

    override fun create(): DataSource<String, SimplePerson> {
        val source = SearchUserDataSource(bunzClient, query, executors)
        // postValue delivers on the main thread later, not during create.
        sourceLiveData.postValue(source)
        return source
    }
}
