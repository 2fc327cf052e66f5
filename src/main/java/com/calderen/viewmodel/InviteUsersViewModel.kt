/*
 * Loads the users the current user follows as one resource list and sends an invite or share
 * message to whichever of them is selected. refresh() starts the load. onPersonSelected feeds
 * shareState, which issues one repository request per newly selected, non-empty user id. invite()
 * only publishes an Event on inviteEvents for observers to act on.
 */
package com.calderen.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.model.Event
import com.calderen.core.model.InviteType
import com.calderen.core.repository.UserRepo
import com.calderen.core.util.Resource

class InviteUsersViewModel(
        private val currentUserId: String,
        private val inviteType: InviteType,
        private val repo: UserRepo): ViewModel(), PersonSelectListener {

    private val refreshTrigger = MutableLiveData<Unit>()
    private val usersResource = Transformations.switchMap(refreshTrigger) {
        repo.getFollowingUsers(currentUserId)
    }
    private val selectedUserId = MutableLiveData<String>()
    private val messageText = MutableLiveData<String>()
    /**
     * For non-community invites, setMessageText must be called before a user is selected.
     * messageText starts without a value, and the !! throws on null.
     */
    val shareState = Transformations.switchMap(selectedUserId) {
        when (inviteType) {
            is InviteType.CommunityInvite -> repo.inviteUserToCommunity(inviteType.communityId, it)
            else -> repo.shareMessageToUser(it, messageText.value!!)
        }
    }
    /**
     * Each invite() call sets a new Event instance, so observers receive a distinct value per
     * call.
     */
    private val inviteTrigger = MutableLiveData<Event<Unit>>()

    override fun onPersonSelected(user: SimplePerson) {
        updateSelectedUserId(user.id)
    }

    val users: LiveData<Resource<List<Person>>>
        get() = usersResource

    val getSelectedUserId: String?
        get() = selectedUserId.value

    val inviteEvents: LiveData<Event<Unit>> = inviteTrigger

    fun refresh() {
        refreshTrigger.value = Unit
    }

    fun invite() {
        inviteTrigger.value = Event(Unit)
    }

    fun setMessageText(text: String) {
        messageText.value = text
    }

    private fun updateSelectedUserId(id: String) {
        if (id.isEmpty()) return

        // Selecting the same id again does not restart shareState.
        if (selectedUserId.value == id)
            return

        selectedUserId.value = id
    }

    class Factory(
            private val currentUserId: String,
            private val inviteType: InviteType,
            private val repo: UserRepo): ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return InviteUsersViewModel(currentUserId, inviteType, repo) as T
        }
    }
}
