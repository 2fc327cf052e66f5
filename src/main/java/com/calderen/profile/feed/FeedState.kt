/*
 * Screen states for a paged feed: idle, loading a first or further page, loaded items, done, or
 * failed.
 */
package com.calderen.profile.feed

import com.calderen.core.api.main.model.AsItem

sealed class FeedState {

    object IdleState : FeedState()

    data class Loading(
        val isLoadingMore: Boolean = false
    ) : FeedState()

    data class Loaded(
        val items: List<AsItem>
    ) : FeedState()

    object DoneState : FeedState()

    object ErrorState : FeedState()
}
