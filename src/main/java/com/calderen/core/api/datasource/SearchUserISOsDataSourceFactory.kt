/*
 * Builds a fresh SearchUserISOsDataSource with the same search filters each time the paging
 * library asks for one, and exposes the latest instance through dataSource.
 */
package com.calderen.core.api.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.calderen.core.AppExecutors
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.iso.SearchUserISO

class SearchUserISOsDataSourceFactory(
    private val query: String?,
    private val lat: Double?,
    private val lng: Double?,
    private val placeId: String?,
    private val distanceKm: Int?,
    private val bunzClient: BunzClient,
    private val executors: AppExecutors
) : DataSource.Factory<String, SearchUserISO>() {

    val dataSource = MutableLiveData<SearchUserISOsDataSource>()

    override fun create(): DataSource<String, SearchUserISO> {
        // postValue hands the value to the main thread later, so if create runs twice in quick
        // succession, observers may see only the second source.
        return SearchUserISOsDataSource(
            query = query,
            lat = lat,
            lng = lng,
            placeId = placeId,
            distanceKm = distanceKm,
            bunzClient = bunzClient,
            executors = executors).also { source ->
                dataSource.postValue(source)
            }
    }
}
