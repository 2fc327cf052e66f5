/*
 * Toggles membership for any community handed to toggleJoin: each call emits the community, and
 * joinResult switches to a new repo call built from that community's id and current joined flag.
 */
package com.calderen.community.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.calderen.core.api.communities.model.Community
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.util.Resource

class JoinViewModel(
    repo: CommunityRepo
) : ViewModel() {

    private val community = MutableLiveData<Community>()

    val joinResult: LiveData<Resource<Boolean>>

    init {
        // Each new community cancels the previous source, and the community's current isJoined
        // flag is passed to the repo as is.
        joinResult = Transformations.switchMap(community) {
            repo.toggleCommunityMemberStatus(it.id, it.isJoined)
        }
    }

    fun toggleJoin(community: Community) {
        this.community.value = community
    }
}
