/*
 * Drives a location-based ISO feed: the current user's location is copied into location, which
 * feeds both a trending-list fetch and a paged recent feed. networkStates merges the paged feed's
 * network state (first) with the trending resource's status (second), and isLoading is derived
 * from that pair. Nothing is fetched until refreshTrigger has an active observer, because that is
 * the only path that sets location. refresh() asks the current paged feed to refresh and then
 * re-emits the same location so both chains run again.
 */
package com.calderen.feature.isosfeed

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.paging.PagedList
import com.calderen.core.analytics.Stats
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.AuthPerson
import com.calderen.core.api.main.model.Location
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.api.main.model.iso.UserISOs
import com.calderen.core.repository.ISORepo
import com.calderen.core.util.Resource
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.Status

class IsosFeedViewModel(application: Application) : AndroidViewModel(application) {

    private val trendingResource: LiveData<Resource<List<UserISOs>>>
    private val pagedFeed: LiveData<PagedFeed<UserISOs>>
    private val location = MutableLiveData<Location?>()

    // While observed, copies the current user's location into [location].
    val refreshTrigger = MediatorLiveData<Unit>()

    val trendingISOs: LiveData<List<UserISOs>>
    val pagedList: LiveData<PagedList<UserISOs>>
    val networkStates = MediatorLiveData<Pair<NetworkState?, NetworkState?>>()
    val isLoading: LiveData<Boolean>

    init {

        // switchMap drops the previous repository LiveData and follows a fresh one for each
        // location value.
        trendingResource = Transformations.switchMap(location, TrendingLiveDataFetcher)
        trendingISOs = Transformations.map(trendingResource, ResourceToListMapper)

        // map builds a new PagedFeed for every location emission; pagedList and the first
        // network-state slot then switch to that feed's LiveData.
        pagedFeed = Transformations.map(location, PagedFeedFetcher)
        pagedList = Transformations.switchMap(pagedFeed, PagedListMapper)

        // Seeded so both observers below have a pair to copy; with a null value, value?.copy would
        // stay null and no state would ever be recorded.
        networkStates.value = Pair(null, null)
        networkStates.addSource(Transformations.switchMap(pagedFeed, NetworkStateMapper), NetworkStateObserver(networkStates))
        // Fills the second slot with the trending resource's status and message.
        networkStates.addSource(Transformations.map(trendingResource, ResourceIdentity), ResourceNetworkObserver(networkStates))

        // True when either slot is LOADING, for example (null, LOADING) gives true and (null,
        // null) gives false.
        isLoading = Transformations.map(networkStates, IsLoadingMapper)

        val context = application.applicationContext
        val authRepo = AuthUserRepo.getInstance()
        val authData = authRepo.observeCurrentUser(context)
        val locationTrigger = Transformations.map(authData, PersonLocationMapper)
        // The anonymous observer writes each mapped location into the private location LiveData,
        // which starts both fetch chains.
        refreshTrigger.addSource(locationTrigger, object : Observer<Location?> {
            override fun onChanged(location: Location?) {
                this@IsosFeedViewModel.location.value = location
            }
        })
    }

    /**
     * Invokes the current feed's refresh callback, if any, then reassigns the unchanged location;
     * setting a LiveData value notifies observers even if it is equal, so both transformations
     * rerun. With a null location the second step is skipped.
     */
    fun refresh() {
        pagedFeed.value?.refresh?.invoke()
        location.value?.let {
            location.value = it
        }
    }

    fun trackIsoView(userId: String) {
        Stats.onISOTileClick()
        ISORepo.getInstance().registerUserISOsView(userId)
    }

    /**
     * Replaces only the first element of the mediator's pair and leaves the trending state as it
     * is.
     */
    private class NetworkStateObserver constructor(private val mediator: MediatorLiveData<Pair<NetworkState?, NetworkState?>>) : Observer<NetworkState?> {
        override fun onChanged(networkState: NetworkState?) {
            val v = mediator.value
            mediator.value = v?.copy(first = networkState)
        }
    }

    /**
     * Wraps the resource's status and message in a NetworkState and stores it as the second
     * element.
     */
    private class ResourceNetworkObserver constructor(private val mediator: MediatorLiveData<Pair<NetworkState?, NetworkState?>>) : Observer<Resource<List<UserISOs>>> {
        override fun onChanged(resource: Resource<List<UserISOs>>) {
            val v = mediator.value
            mediator.value = v?.copy(second = NetworkState(resource.status, resource.message))
        }
    }

    private object TrendingLiveDataFetcher: Function<Location?, LiveData<Resource<List<UserISOs>>>> {
        override fun apply(location: Location?): LiveData<Resource<List<UserISOs>>> {
            // coords is read as [lng, lat]; a missing location or a short list passes null for
            // that value.
            val coords = location?.coords
            val lng = coords?.getOrNull(0)
            val lat = coords?.getOrNull(1)
            return ISORepo.getInstance().getTrendingISOsLiveData(lng, lat, null, location?.distance)
        }
    }

    private object ResourceToListMapper: Function<Resource<List<UserISOs>>, List<UserISOs>> {
        /**
         * A resource with no data maps to an empty list, so observers never receive null.
         */
        override fun apply(resource: Resource<List<UserISOs>>): List<UserISOs> = resource.data ?: emptyList()
    }

    private object PagedFeedFetcher : Function<Location?, PagedFeed<UserISOs>> {
        override fun apply(location: Location?): PagedFeed<UserISOs> {
            val coords = location?.coords
            val lng = coords?.getOrNull(0)
            val lat = coords?.getOrNull(1)
            return ISORepo.getInstance().getRecentISOsPaged(lng, lat, null, location?.distance)
        }
    }

    private object PagedListMapper: Function<PagedFeed<UserISOs>, LiveData<PagedList<UserISOs>>> {
        override fun apply(pagedFeed: PagedFeed<UserISOs>): LiveData<PagedList<UserISOs>> {
            return pagedFeed.pagedList
        }
    }

    private object ResourceIdentity: Function<Resource<List<UserISOs>>, Resource<List<UserISOs>>> {
        override fun apply(resource: Resource<List<UserISOs>>) = resource
    }

    private object NetworkStateMapper: Function<PagedFeed<UserISOs>, LiveData<NetworkState>> {
        override fun apply(pagedFeed: PagedFeed<UserISOs>): LiveData<NetworkState> {
            return pagedFeed.networkState
        }
    }

    private object IsLoadingMapper: Function<Pair<NetworkState?, NetworkState?>, Boolean> {
        override fun apply(input: Pair<NetworkState?, NetworkState?>): Boolean {
            return input.first?.status == Status.LOADING || input.second?.status == Status.LOADING
        }
    }

    private object PersonLocationMapper: Function<AuthPerson?, Location?> {
        override fun apply(authPerson: AuthPerson?): Location? {
            // A null person maps to a null location, which leads to fetches with null coordinates
            // and distance.
            return authPerson?.location
        }
    }
}
