/*
 * Builds a fresh UserISOsDataSource with the same location, distance and fetch type each time the
 * paging library asks for a source. It posts that source to recentISOsLiveData so observers can
 * reach the newest instance.
 */
package com.calderen.core.api.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.calderen.core.AppExecutors
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.iso.UserISOs

class UserISOsDataSourceFactory constructor(
    private val lat: Double?, private val lng: Double?, private val placeId: String?,
    private val distanceKm: Int?, private val isosFetchType: UserISOsDataSource.ISOsFetchType,
    private val bunzClient: BunzClient,
    private val executors: AppExecutors
) : DataSource.Factory<String, UserISOs>() {

    val recentISOsLiveData = MutableLiveData<UserISOsDataSource>()

    override fun create(): DataSource<String, UserISOs> {
        val dataSource = UserISOsDataSource(lat, lng, placeId, distanceKm, isosFetchType, bunzClient, executors)
        // postValue delivers the source on the main thread later, so observers may briefly see the
        // previous source after create returns.
        recentISOsLiveData.postValue(dataSource)

        return dataSource
    }
}
