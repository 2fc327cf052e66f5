/*
 * Holds the repost profile and the outcome of a repost for IsoPostFragment. Each refresh() sets
 * refreshTrigger, and the switchMap swaps postResource to a fresh repository LiveData.
 * postedProfile and networkStateLive are both mapped from that same resource. Repost results go to
 * postNetworkState, kept apart from profile loading, through the repository's success and error
 * callbacks.
 */
package com.calderen.isopost

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.core.api.main.model.iso.RepostISOProfile
import com.calderen.core.repository.ISORepo
import com.calderen.core.util.Resource
import com.calderen.core.util.network.NetworkState

class RepostViewModel(private val mRepository: ISORepo) : ViewModel() {

    private val refreshTrigger: MutableLiveData<Unit> = MutableLiveData()

    /**
     * Nothing loads until refresh() is first called, because the switchMap emits only after
     * refreshTrigger gets a value.
     */
    val postResource: LiveData<Resource<RepostISOProfile>> = Transformations.switchMap(refreshTrigger) {
        mRepository.getRepostISOProfileLiveData()
    }

    val postedProfile: LiveData<RepostISOProfile?> =
        Transformations.map(postResource, ProfileMapper)

    private val networkState = Transformations.map(postResource, NetworkStateMapper)

    val postNetworkState = MutableLiveData<NetworkState>()

    val networkStateLive: LiveData<NetworkState?>
        get() = networkState

    fun canRepost(): Boolean {
        // Elvis binds tighter than >, so this reads as (isoCount ?: 0) > 0. With no profile loaded
        // the count is 0, so the result is false.
        return postedProfile.value?.isoCount ?: 0 > 0
    }

    fun refresh() {
        refreshTrigger.value = Unit
    }

    internal fun repost() {
        mRepository.repostISO(
            {
                postNetworkState.value = NetworkState.LOADED
            },
            {
                postNetworkState.value =
                    NetworkState.error(it)
            })
    }

    class RepostViewModelFactory(private val repository: ISORepo) :
        ViewModelProvider.NewInstanceFactory() {

        /**
         * Ignores modelClass and always builds a RepostViewModel with the given repository.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            RepostViewModel(repository) as T
    }

}
