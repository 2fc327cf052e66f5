/*
 * Loads suggested communities only once refresh is called. Each call passes force to the
 * repository and switches communities to the new LiveData, dropping the previous one.
 */
package com.calderen.community.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.calderen.core.repository.communities.CommunitiesRepo

class SuggestedCommunitiesViewModel(communitiesRepo: CommunitiesRepo) : ViewModel() {
    private val repository = communitiesRepo
    private val refreshTrigger = MutableLiveData<Boolean>()

    val communities = Transformations.switchMap(refreshTrigger) {
        repository.listSuggestedCommunitiesBoundResource(it)
    }

    fun refresh(force: Boolean) {
        refreshTrigger.value = force
    }
}
