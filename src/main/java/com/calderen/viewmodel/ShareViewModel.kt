/*
 * Backs a share screen that sends either a selected post or a message text to one chosen user,
 * alongside a refreshable paged list of suggested users, on top of the search behaviour of
 * SearchResultViewModel. Setting selectedUserId starts the share request through shareState, so
 * setSelectedItem or setMessageText must be called before shareWithUser. refreshSuggestedUsers
 * fetches a new feed whose list and network state are exposed through the two extractors.
 */
package com.calderen.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import com.calderen.core.analytics.CommunityAnalytics
import com.calderen.core.analytics.StatType
import com.calderen.core.analytics.events.PostShareEvent
import com.calderen.core.api.main.model.Item
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.repository.SearchRepo
import com.calderen.core.repository.UserRepo
import com.calderen.core.util.network.NetworkState
import com.calderen.feature.searchresult.SearchResultViewModel

class ShareViewModel(repo: UserRepo, searchRepo: SearchRepo) : SearchResultViewModel(searchRepo) {

    private val userRepo = repo
    /**
     * Analytics is resolved on the first tracked share, not at construction.
     */
    private val analyticsLazy = lazy(CommunityAnalyticsProvider)

    private val analytics: CommunityAnalytics
        get() = analyticsLazy.value

    private val refreshTrigger = MutableLiveData<Unit>()
    /**
     * Each refresh yields a new PagedFeed; the switchMaps below rebind to its list and state.
     */
    private val suggestedFeed: LiveData<PagedFeed<SimplePerson>> =
            Transformations.map(refreshTrigger) {
                userRepo.getSuggestedUsers()
            }
    val suggestedUsersList: LiveData<PagedList<SimplePerson>> =
            Transformations.switchMap(suggestedFeed, PagedListExtractor)
    val suggestedUsersNetworkState: LiveData<NetworkState> =
            Transformations.switchMap(suggestedFeed, NetworkStateExtractor)

    private val selectedItem = MutableLiveData<Item>()
    private val messageText = MutableLiveData<String>()
    private val selectedUserId = MutableLiveData<String>()
    /**
     * A selected item takes precedence: the post is shared, otherwise the message text is sent.
     */
    val shareState: LiveData<NetworkState> = Transformations.switchMap(selectedUserId) { toUserId ->
        selectedItem.value?.let { item ->
            userRepo.sharePostToUser(toUserId, item.id)
        } ?: userRepo.shareMessageToUser(toUserId, messageText.value!!)
    }


    val currentSelectedUserId: String?
        get() = selectedUserId.value

    fun setSelectedItem(item: Item) {
        selectedItem.value = item
    }

    fun setMessageText(text: String) {
        messageText.value = text
    }

    fun shareWithUser(userId: String) {
        // Empty ids and repeat taps on the current user are ignored, so one user is not shared to
        // twice in a row.
        if (userId.isEmpty() || selectedUserId.value == userId) {
            return
        }
        if (selectedItem.value != null) {
            val itemId = selectedItem.value!!.id
            val type = StatType.MESSAGE.value
            // Only post shares are tracked; message-only shares send no event.
            analytics.track(PostShareEvent(itemId, type))
        }
        selectedUserId.value = userId
    }

    fun refreshSuggestedUsers() {
        refreshTrigger.value = Unit
    }

    class ShareViewModelFactory(private val repo: UserRepo, private val searchRepo: SearchRepo) :
            ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ShareViewModel(repo, searchRepo) as T
        }
    }
}
