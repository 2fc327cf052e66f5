/*
 * Feeds the signed-in user's location into a paged trending list. The current-user stream sets
 * userLocation, and each location value makes the repository build a new PagedFeed. pagedList,
 * networkState and isLoading then follow whichever feed is newest. The location is only copied
 * while refreshTrigger has an active observer, so the screen must observe it for anything to load.
 */
package com.calderen.feature.trendingisos

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.paging.PagedList
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.Location
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.api.main.model.iso.UserISOs
import com.calderen.core.repository.ISORepo
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.Status

internal class TrendingISOsViewModel(
        application: Application) : AndroidViewModel(application) {

    private val userLocation = MutableLiveData<Location?>()

    val refreshTrigger = MediatorLiveData<Unit>().apply {
        addSource(
                Transformations.map(
                        AuthUserRepo.getInstance().observeCurrentUser(application.applicationContext)
                ) { it?.location },
                Observer { userLocation.value = it })
    }

    /**
     * Runs once per location emission, repeated values included. A null location passes null for
     * both coordinates and for the distance.
     */
    private val trendingFeed: LiveData<PagedFeed<UserISOs>> = Transformations.map(userLocation) {
        ISORepo.getInstance().getTrendingISOsPaged(
                it?.coords?.getOrNull(0),
                it?.coords?.getOrNull(1),
                null, it?.distance)
    }

    val pagedList: LiveData<PagedList<UserISOs>> = Transformations.switchMap(trendingFeed) { it.pagedList }

    val networkState: LiveData<NetworkState> = Transformations.switchMap(trendingFeed) { it.networkState }

    /**
     * False for every status other than LOADING.
     */
    val isLoading: LiveData<Boolean> = Transformations.map(networkState) {
        it.status == Status.LOADING
    }

    /**
     * Setting the same location again re-runs the map above and starts a fresh feed. Does nothing
     * while no location has been set.
     */
    fun retry() {
        userLocation.value?.let { userLocation.value = it }
    }

    fun registerView(userId: String) =
            ISORepo.getInstance().registerUserISOsView(userId)

}
