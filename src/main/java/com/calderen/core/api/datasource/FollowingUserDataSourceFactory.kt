/*
 * Builds a new following or follower data source each time the paging library asks for one and
 * posts it to sourceLiveData. Observers can then reach the current source's state LiveData and its
 * retry.
 */
package com.calderen.core.api.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.calderen.core.AppExecutors
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.Person

class FollowingUserDataSourceFactory(
    private val userId: String,
    private val following: Boolean,
    private val bunzClient: BunzClient,
    private val executors: AppExecutors): DataSource.Factory<String, Person>() {

    val sourceLiveData = MutableLiveData<FollowingUserDataSource>()

    override fun create(): DataSource<String, Person> {
        val source = FollowingUserDataSource(userId, following, bunzClient, executors)
        sourceLiveData.postValue(source)
        return source
    }

}
