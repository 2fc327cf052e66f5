/*
 * Compares Topic entries for DiffUtil, with full equality as identity and hash codes for contents.
 * Through a Bundle of boolean flags it reports which of nine displayed properties changed.
 */
package com.calderen.core.util.diffcallbacks

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.calderen.core.api.communities.model.Topic

class TopicDiffCallback : DiffUtil.ItemCallback<Topic>() {
    override fun areItemsTheSame(oldItem: Topic, newItem: Topic) = oldItem == newItem
    override fun areContentsTheSame(oldItem: Topic, newItem: Topic) =
        oldItem.hashCode() == newItem.hashCode()

    override fun getChangePayload(oldItem: Topic, newItem: Topic): Any? {
        // Each differing property adds its own key, so a topic that became pinned and edited gives
        // a Bundle with pinned and edited set and nothing else.
        val payload = Bundle()
        if (oldItem.name != newItem.name) payload.putBoolean(UPDATE_TITLE, true)
        if (oldItem.coverImage != newItem.coverImage) payload.putBoolean(UPDATE_COVER_IMAGE, true)
        if (oldItem.getCommentsCount() != newItem.getCommentsCount()) payload.putBoolean(UPDATE_COMMENTS, true)
        if (oldItem.content != newItem.content) payload.putBoolean(UPDATE_CONTENT, true)
        if (oldItem.isPinned != newItem.isPinned) payload.putBoolean(UPDATE_PINNED, true)
        if (oldItem.lastActivityDate != newItem.lastActivityDate) payload.putBoolean(UPDATE_TIMESTAMP, true)
        if (oldItem.communityTitle != newItem.communityTitle) payload.putBoolean(UPDATE_COMMUNITY_TITLE, true)
        if (oldItem.isSubscribed != newItem.isSubscribed) payload.putBoolean(UPDATE_SUBSCRIPTION, true)
        if (oldItem.isEdited != newItem.isEdited) payload.putBoolean(UPDATE_EDITED, true)

        return payload
    }

    /**
     * The key values are distinct within this companion, so each flag can be read on its own from
     * the payload.
     */
    companion object {
        const val UPDATE_TITLE = "title"
        const val UPDATE_COVER_IMAGE = "cover_image"
        const val UPDATE_COMMENTS = "comments"
        const val UPDATE_CONTENT = "content"
        const val UPDATE_PINNED = "pinned"
        const val UPDATE_TIMESTAMP = "timestamp"
        const val UPDATE_COMMUNITY_TITLE = "community_title"
        const val UPDATE_SUBSCRIPTION = "subscription"
        const val UPDATE_EDITED = "edited"
    }
}
