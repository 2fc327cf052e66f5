/*
 * Creates a new SuggestedUserDataSource on each create call and posts it to sourceLiveData, so
 * observers get the most recently created source once the value reaches the main thread.
 */
package com.calderen.core.api.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.calderen.core.AppExecutors
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.SimplePerson

class SuggestedUserDataSourceFactory(
    private val bunzClient: BunzClient,
    private val executors: AppExecutors
) : DataSource.Factory<String, SimplePerson>() {
    val sourceLiveData = MutableLiveData<SuggestedUserDataSource>()
    override fun create(): DataSource<String, SimplePerson> {
        return SuggestedUserDataSource(bunzClient, executors).also { sure ->
            sourceLiveData.postValue(sure)
        }
    }
}
