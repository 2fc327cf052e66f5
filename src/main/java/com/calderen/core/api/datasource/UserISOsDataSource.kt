/*
 * Pages through ISO listings from BunzClient, using the recent or trending endpoint according to
 * the fetch type and keying each later page by the cursor string the server returns. The first
 * page is fetched with a blocking execute call, while later pages are enqueued and answered in a
 * Retrofit callback. Both paths report progress through networkState, and the first page also
 * reports through initialLoad. On failure, each path stores a retry lambda that repeats the same
 * load with the same params and callback. isMore, taken from the first response, lets loadAfter
 * end paging without a network call.
 */
package com.calderen.core.api.datasource

import androidx.paging.PageKeyedDataSource

import com.calderen.core.AppExecutors
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.iso.UserISOs
import com.calderen.core.api.main.response.ISOsResponse
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.network.NetworkState

import java.io.IOException

import retrofit2.Call
import retrofit2.Response

class UserISOsDataSource constructor(
    private val lat: Double?, private val lng: Double?, private val placeId: String?,
    private val distanceKm: Int?, private val isosFetchType: ISOsFetchType,
    private val bunzClient: BunzClient,
    executors: AppExecutors
) : BaseDataSource<String, UserISOs>(executors.networkIO()) {

    /**
     * Starts true so a page can be requested before any response arrives; only loadInitial writes
     * it, from the server's isMore flag.
     */
    private var isMore = true

    override fun loadInitial(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<String, UserISOs>
    ) {
        // The first request passes a null cursor because no page key exists yet, and
        // requestedLoadSize sets how many items are asked for.
        val call = when (isosFetchType) {
            ISOsFetchType.TrendingISOs ->
                bunzClient.getTrendingISOs(lat, lng, placeId, distanceKm, params.requestedLoadSize,
                    null)
            ISOsFetchType.RecentISOs ->
                bunzClient.getNewISOs(lat, lng, placeId, distanceKm, params.requestedLoadSize,
                    null)
        }

        networkState.postValue(NetworkState.LOADING)
        initialLoad.postValue(NetworkState.LOADING)

        //Network request happens synchronously since this is called on a background thread
        try {
            val response = call.execute()
            val jsonModel = response.body()
            if (jsonModel != null) {
                if (jsonModel.isSuccess) {
                    isMore = jsonModel.isMore
                    val data = jsonModel.userISOs ?: listOf()
                    // A null previous key disables paging backwards; the returned cursor becomes
                    // params.key in the first loadAfter call.
                    callback.onResult(data, null, jsonModel.cursor)
                    networkState.postValue(NetworkState.LOADED)
                    initialLoad.postValue(NetworkState.LOADED)
                } else {
                    // The stored lambda reruns loadInitial with the same params and callback when
                    // a retry is triggered.
                    setRetry { loadInitial(params, callback) }
                    networkState.postValue(NetworkState.apiError(ErrorMessageManager.getErrorMessage(jsonModel.error)))
                }
            } else {
                val errorState = NetworkState.error("Unknown Error")
                setRetry { loadInitial(params, callback) }
                networkState.postValue(errorState)
                initialLoad.postValue(errorState)
            }


        } catch (e: IOException) {
            // This local shadows the inherited field, which is why the field is reached through
            // this.networkState below.
            val networkState = NetworkState.error("Unknown Error")
            setRetry {
                loadInitial(params, callback)
            }
            this.networkState.postValue(networkState)
            initialLoad.postValue(networkState)
        }
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, UserISOs>) {
        // Once the first response reported no more items, an empty page with a null next key ends
        // paging without touching the network.
        if (!isMore) {
            callback.onResult(listOf(), null)
            return
        }

        // Any type other than RecentISOs falls to the trending endpoint, and params.key carries
        // the cursor handed back by the previous page.
        val call = when (isosFetchType) {
            ISOsFetchType.RecentISOs ->
                bunzClient.getNewISOs(lat, lng, placeId, distanceKm, params.requestedLoadSize, params.key)
            else ->
                bunzClient.getTrendingISOs(lat, lng, placeId, distanceKm, params.requestedLoadSize, params.key)
        }

        // Records a feed-scroll stat for every page load after the first, tagged with the source
        // that matches the fetch type.
        Stats.onFeedScroll(resolveStatSourceForISOsFetchType(isosFetchType))
        networkState.postValue(NetworkState.LOADING)

        //perform api call to fetch next set of ISOs
        call.enqueue(object: retrofit2.Callback<ISOsResponse> {
            override fun onFailure(call: Call<ISOsResponse>, t: Throwable) {
                setRetry {
                    loadAfter(params, callback)
                }
                this@UserISOsDataSource.networkState.postValue(NetworkState.error("Unknown Error"))
            }

            override fun onResponse(call: Call<ISOsResponse>, response: Response<ISOsResponse>) {
                if (response.isSuccessful) {
                    // A 2xx HTTP status clears any pending retry before the body is inspected, so
                    // an API error in the body leaves no retry.
                    setRetry(null)
                }

                val jsonModel = response.body()
                if (jsonModel != null) {
                    if (jsonModel.isSuccess) {
                        val data = jsonModel.userISOs ?: listOf()
                        // A null next key when isMore is false tells the paging library this is
                        // the last page, so loadAfter is not called again.
                        callback.onResult(data, if (jsonModel.isMore) jsonModel.cursor else null)
                        networkState.postValue(NetworkState.LOADED)
                    } else {
                        networkState.postValue(NetworkState.apiError(ErrorMessageManager.getErrorMessage(jsonModel.error)))
                    }
                } else {
                    // A missing body, for example on a non-2xx status, keeps a retry that requests
                    // this same page again with the same key.
                    setRetry {
                        loadAfter(params, callback)
                    }
                    networkState.postValue(NetworkState.error("Unknown Error"))
                }
            }

        })
    }


    /**
     * Each object selects both the endpoint in the load methods and the StatSource for scroll
     * stats.
     */
    sealed class ISOsFetchType {
        object RecentISOs: ISOsFetchType()
        object TrendingISOs: ISOsFetchType()
    }

    /**
     * Anything that is not RecentISOs counts as trending, which matches the endpoint choice in
     * loadAfter.
     */
    private fun resolveStatSourceForISOsFetchType(fetchType: ISOsFetchType): StatSource {
        return if (fetchType is ISOsFetchType.RecentISOs) StatSource.FEED_ISO_RECENT else StatSource.FEED_ISO_TRENDING
    }

}
