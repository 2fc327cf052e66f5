/*
 * Compares TopicMessage entries for DiffUtil and builds a Bundle flagging changes to content,
 * sender, delivery state, timestamp and article text. Content and article checks run only when
 * both messages are of the same kind, so a message changing from text to media sets no content
 * flag by itself.
 */
package com.calderen.core.util.diffcallbacks

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.calderen.core.api.communities.model.TopicMessage

class TopicMessageDiffCallback : DiffUtil.ItemCallback<TopicMessage>() {
    override fun areItemsTheSame(oldItem: TopicMessage, newItem: TopicMessage) = oldItem == newItem
    override fun areContentsTheSame(oldItem: TopicMessage, newItem: TopicMessage) =
        oldItem.hashCode() == newItem.hashCode()

    override fun getChangePayload(oldItem: TopicMessage, newItem: TopicMessage): Any? {
        val payload = Bundle()
        // Text messages compare their text and media messages compare the image of their content.
        // Content may be null, and two null contents compare equal.
        if ((oldItem.isText() && newItem.isText())) {
            if (oldItem.text != newItem.text) payload.putBoolean(UPDATE_CONTENT, true)
        } else if ((oldItem.isMedia() && newItem.isMedia())) {
            if (oldItem.content?.image != newItem.content?.image) payload.putBoolean(UPDATE_CONTENT, true)
        }
        if (oldItem.sender != newItem.sender) payload.putBoolean(UPDATE_SENDER, true)
        if (oldItem.state != newItem.state) payload.putBoolean(UPDATE_SENT_STATUS, true)
        // The received dates are compared when both sides have one; otherwise the sent dates are
        // compared. A received date going from null to set is therefore judged by the sent date
        // only.
        if (oldItem.receivedDate != null && newItem.receivedDate != null) {
            if (oldItem.receivedDate != newItem.receivedDate) payload.putBoolean(UPDATE_TIMESTAMP, true)
        } else {
            if (oldItem.sentDate != newItem.sentDate) payload.putBoolean(UPDATE_TIMESTAMP, true)
        }
        if (oldItem.isArticle() && newItem.isArticle()) {
            if (oldItem.content?.title != newItem.content?.title) payload.putBoolean(UPDATE_ARTICLE_TITLE, true)
            if (oldItem.content?.description != newItem.content?.description) payload.putBoolean(UPDATE_ARTICLE_DESC, true)
        }

        return payload
    }

    companion object {
        const val UPDATE_CONTENT = "message"
        const val UPDATE_SENDER = "sender"
        const val UPDATE_SENT_STATUS = "sent_status"
        const val UPDATE_TIMESTAMP = "timestamp"
        const val UPDATE_ARTICLE_TITLE = "article_title"
        const val UPDATE_ARTICLE_DESC = "article_desc"
    }
}
