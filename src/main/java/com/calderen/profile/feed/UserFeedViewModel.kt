/*
 * Pages one person's posts, completed items or liked items from the server into a LiveData of
 * FeedState. A call to load cancels any pending request and clears the list when refreshing. It
 * then checks whether more pages can exist and sends the request chosen by postType, using the
 * last item's createdDate as the cursor. The shared callbacks append each page to items and emit
 * Loaded. They turn failures into ErrorState, DoneState or an empty Loaded. The user, the
 * current-user flag and the post type are kept in SavedStateHandle.
 */
package com.calderen.profile.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.calderen.core.api.main.model.AsItem
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.response.BaseResponse
import com.calderen.core.api.main.response.ItemsResponse
import com.calderen.core.api.main.response.LikesResponse
import com.calderen.model.BaseCallback
import com.calderen.profile.feed.FeedState.IdleState
import com.calderen.profile.feed.FeedState.Loaded
import com.calderen.profile.feed.FeedState.Loading
import com.calderen.profile.feed.ProfilePostsFragment.PostType
import retrofit2.Call
import retrofit2.Response

class UserFeedViewModel(private val savedState: SavedStateHandle) : ViewModel() {

    /**
     * If user is null, every load sets Loading but sends no request, because each call is made
     * through user?.
     */
    private var user: Person? = savedState.get<Person>(KEY_USER)
    private var isCurrentUser: Boolean = savedState.get<Boolean>(KEY_IS_CURRENT_USER) ?: false
    private var postType: PostType = savedState.get<PostType>(KEY_POST_TYPE) ?: PostType.Post
    /**
     * Holds the pages loaded so far in server order; its last item's createdDate is the cursor for
     * the next request, and a refresh replaces it.
     */
    private var items = mutableListOf<AsItem>()
    /**
     * Set once an empty page arrives after earlier ones; only a refresh clears it.
     */
    private var endReached = false
    private val state: MutableLiveData<FeedState> = MutableLiveData(IdleState)
    private var itemsCall: Call<ItemsResponse>? = null
    private var likesCall: Call<LikesResponse>? = null
    private val itemsCallback = ItemsCallback()
    private val likesCallback = LikesCallback()

    /**
     * Cancels at most one call: the items call is checked first, so the likes call is left alone
     * while the items call is uncancelled. Either cancellation resets the state to Idle before a
     * new Loading is set.
     */
    private fun cancelPendingRequests() {
        if (itemsCall != null && itemsCall?.isCanceled == false) {
            itemsCall?.cancel()
            state.value = IdleState
        } else if (likesCall != null && likesCall?.isCanceled == false) {
            likesCall?.cancel()
            state.value = IdleState
        }
    }

    private fun loadPosts() {
        itemsCall = if (isCurrentUser) {
            user?.getMyItems(lastCreatedDate, PAGE_SIZE)
        } else {
            user?.getItems(lastCreatedDate, PAGE_SIZE)
        }

        itemsCall?.enqueue(itemsCallback)
    }

    // A page shorter than PAGE_SIZE means the last page was already loaded
    private fun hasMorePages(): Boolean {
        // For example, 100 items gives 100 % 50 == 0 and allows another request, while 120 items
        // does not.
        return !endReached && (items.size == 0 || items.size % PAGE_SIZE == 0)
    }

    private fun loadCompletedItems() {
        itemsCall = if (isCurrentUser) {
            user?.getMyCompletedItems(lastCreatedDate, PAGE_SIZE)
        } else {
            user?.getCompletedItems(lastCreatedDate, PAGE_SIZE)
        }

        itemsCall?.enqueue(itemsCallback)
    }

    /**
     * Null while the list is empty, so the first request carries no cursor.
     */
    private val lastCreatedDate: String?
        get() = if (items.isNotEmpty()) items.last().asItem().createdDate else null

    private fun loadLikes() {
        // Unlike the other two requests, the current-user flag is passed into the call instead of
        // choosing between two methods.
        likesCall = user?.getLikedItems(isCurrentUser, lastCreatedDate, PAGE_SIZE)
        likesCall?.enqueue(likesCallback)
    }

    private fun processResponse(response: BaseResponse?, onError: () -> Unit) {
        // A not-found error is shown as an empty loaded feed rather than an error; any other error
        // runs the base handling and then ends in DoneState.
        if (response?.error == BaseResponse.ERROR_CODE_ITEM_NOT_FOUND) {
            state.value = Loaded(emptyList())
        } else {
            onError()
            state.value = FeedState.DoneState
        }
    }

    private fun showError() {
        state.value = FeedState.ErrorState
    }

    private fun appendItems(newItems: List<AsItem>) {
        // An empty later page ends paging and re-emits Loaded with the current items; an empty
        // first page still emits Loaded with no items.
        if (items.isNotEmpty() && newItems.isEmpty()) {
            endReached = true
            state.value = Loaded(items)
            return
        }
        // Loaded holds a reference to this same mutable list, so it also sees pages added later.
        items.addAll(newItems)
        state.value = Loaded(items)
    }

    inner class ItemsCallback : BaseCallback<ItemsResponse>() {
        override fun onFailure(call: Call<ItemsResponse>, t: Throwable) {
            // Cancelled calls stay silent, because cancelPendingRequests has already set Idle.
            if (!call.isCanceled) showError()
        }

        override fun onError(response: BaseResponse?) {
            processResponse(response) {
                super.onError(response)
            }
        }

        override fun onResponse(call: Call<ItemsResponse>, response: Response<ItemsResponse>) {
            // The base handling runs first, and shouldCancel is read only after it.
            super.onResponse(call, response)

            if (shouldCancel) {
                state.value = IdleState
                return
            }

            // When the body is null or not successful, this method changes no state.
            response.body()?.let { if (it.isSuccess) appendItems(it.items) }
        }
    }

    inner class LikesCallback : BaseCallback<LikesResponse>() {
        override fun onFailure(call: Call<LikesResponse>, t: Throwable) {
            if (!call.isCanceled) showError()
        }

        override fun onError(response: BaseResponse?) {
            processResponse(response) { super.onError(response) }
        }

        override fun onResponse(call: Call<LikesResponse>, response: Response<LikesResponse>) {
            super.onResponse(call, response)

            if (shouldCancel) {
                state.value = IdleState
                return
            }

            // Pages the same way as posts, but the new items come from the likes field.
            response.body()?.let { if (it.isSuccess) appendItems(it.likes) }
        }
    }

    /**
     * Returns null for an index outside the loaded items.
     */
    fun getItem(index: Int) = items.getOrNull(index)?.asItem()

    fun getPostType() = postType

    fun load(
        refresh: Boolean = false,
        loadingMore: Boolean = false
    ) {
        // Requests are cancelled before the list is reset, and the page check runs after the
        // reset, so a refresh always passes it with an empty list.
        cancelPendingRequests()
        if (refresh) {
            items = mutableListOf()
            endReached = false
        }
        if (!hasMorePages()) return
        state.value = Loading(loadingMore)
        // Each branch sends one request with the current cursor and PAGE_SIZE, and its result
        // reaches appendItems through the shared callbacks.
        when (postType) {
            PostType.Post -> loadPosts()
            PostType.Completed -> loadCompletedItems()
            PostType.Like -> loadLikes()
            else -> {
            }
        }
    }

    fun getState(): LiveData<FeedState> = state

    fun getUser() = user

    fun isCurrentUser() = isCurrentUser

    fun isLoadingMore(): Boolean {
        // True only while the current state is a Loading created with loadingMore set.
        val loadingState = (state.value as? Loading)

        return loadingState?.isLoadingMore ?: false
    }

    fun updateUser(user: Person?, isCurrentUser: Boolean, postType: PostType) {
        this.user = user
        this.isCurrentUser = isCurrentUser
        this.postType = postType

        // Stored under the same keys the field initializers read, so these values come back after
        // the ViewModel is recreated.
        savedState.set(KEY_USER, user)
        savedState.set(KEY_IS_CURRENT_USER, isCurrentUser)
        savedState.set(KEY_POST_TYPE, postType)
    }

    companion object {
        private const val KEY_USER = "KEY_USER"
        private const val KEY_IS_CURRENT_USER = "KEY_IS_CURRENT_USER"
        private const val KEY_POST_TYPE = "KEY_POST_TYPE"
        /**
         * Used both as the request size and in hasMorePages to detect a short final page.
         */
        private const val PAGE_SIZE = 50
    }
}
