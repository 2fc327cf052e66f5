package com.calderen.adapter.controller

import com.airbnb.epoxy.EpoxyController
import com.calderen.core.api.main.model.Person
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.Status
import com.calderen.viewmodel.PersonSelectListener

/**
 * The people the user follows, each with an invite button. A person whose invite went through
 * stays marked as invited.
 */
class InviteMembersController(private val listener: PersonSelectListener) : EpoxyController() {

    private var following: List<Person> = emptyList()
    private val invitedIds = HashSet<String>()

    fun setFollowing(following: List<Person>) {
        this.following = following
        requestModelBuild()
    }

    /**
     * Only a successful invite of the selected user changes a row.
     */
    fun setInviteState(selectedUserId: String?, state: NetworkState) {
        if (selectedUserId != null && state.status == Status.SUCCESS && invitedIds.add(selectedUserId)) {
            requestModelBuild()
        }
    }

    override fun buildModels() {
        following.forEach { InvitePersonModel(it, it.id in invitedIds, listener).addTo(this) }
    }
}
