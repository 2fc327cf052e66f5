/*
 * Loads the people the current user follows as a paged list. When one of them is selected, it
 * either invites them to a community or sends them a share message, depending on the invite type.
 * Each refresh() call asks the repository for a fresh paged feed, and pagedFollowing switches to
 * that feed's list. Selection arrives through PersonSelectListener and flows into shareState,
 * which starts one repository request per newly selected user.
 */
package com.calderen.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.model.InviteType
import com.calderen.core.repository.UserRepo

class FollowingInviteViewModel(
        private val currentUserId: String,
        private val inviteType: InviteType,
        private val repo: UserRepo): ViewModel(), PersonSelectListener {

    private val refreshTrigger = MutableLiveData<Unit>()
    private val followingFeed = Transformations.map(refreshTrigger) {
        repo.getPagedFollowingUsers(currentUserId)
    }
    /**
     * Nothing is loaded until refresh() is first called, because refreshTrigger starts without a
     * value.
     */
    val pagedFollowing = Transformations.switchMap(followingFeed, FollowingFeedMapper)
    private val selectedUserId = MutableLiveData<String>()
    // A text invite shares its own text (the share message MembersInviteFragment passes on for it)
    private val messageText = MutableLiveData<String>((inviteType as? InviteType.TextInvite)?.text)
    /**
     * Outside a community invite, messageText must hold a non-null value when a user is selected,
     * or the !! throws. Only a TextInvite with non-null text supplies one.
     */
    val shareState = Transformations.switchMap(selectedUserId) {
        when (inviteType) {
            is InviteType.CommunityInvite -> repo.inviteUserToCommunity(inviteType.communityId, it)
            else -> repo.shareMessageToUser(it, messageText.value!!)
        }
    }

    override fun onPersonSelected(user: SimplePerson) {
        updateSelectedUserId(user.id)
    }

    val getSelectedUserId: String?
        get() = selectedUserId.value

    fun refresh() {
        refreshTrigger.value = Unit
    }

    private fun updateSelectedUserId(id: String) {
        if (id.isEmpty()) return

        // Reselecting the same user is ignored, so no second invite or share is sent to them.
        if (selectedUserId.value == id)
            return

        selectedUserId.value = id
    }

    private object FollowingFeedMapper: Function<PagedFeed<Person>, LiveData<PagedList<Person>>> {
        override fun apply(feed: PagedFeed<Person>): LiveData<PagedList<Person>> {
            return feed.pagedList
        }
    }

    class Factory(
            private val currentUserId: String,
            private val inviteType: InviteType,
            private val repo: UserRepo): ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return FollowingInviteViewModel(currentUserId, inviteType, repo) as T
        }
    }
}
