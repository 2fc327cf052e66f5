/*
 * Extends the Activity comparison for chat entries, keeping the id and date rules of
 * ActivityDiffCallback. It replaces the payload with one that also flags chat name, message,
 * rating and author changes.
 */
package com.calderen.core.util.diffcallbacks

import android.os.Bundle

import com.calderen.core.api.main.model.Activity
import com.calderen.core.api.main.model.MessageActivity

class MessageActivityDiffCallback : ActivityDiffCallback() {
    override fun getChangePayload(oldItem: Activity, newItem: Activity): Any? {
        val payload = Bundle()
        if (oldItem.isUnseen != newItem.isUnseen) payload.putBoolean(UPDATE_UNSEEN, true)

        (oldItem as MessageActivity).apply {
            val newMessageActivity = newItem as MessageActivity

            if (name != newMessageActivity.name) payload.putBoolean(UPDATE_CHAT_NAME, true)
            if (message != newMessageActivity.message) payload.putBoolean(UPDATE_MESSAGE, true)

            // A change in either the rating state or the raters sets the single review state flag.
            if (ratingState != newMessageActivity.ratingState
                || raters != newMessageActivity.raters) {
                payload.putBoolean(UPDATE_REVIEW_STATE, true)
            }

            if (message.author != newMessageActivity.message.author) payload.putBoolean(UPDATE_USER, true)
        }

        return payload
    }

    companion object {
        const val UPDATE_CHAT_NAME = "chat_name"
        const val UPDATE_REVIEW_STATE = "review_state"
        const val UPDATE_USER = "user"
        const val UPDATE_MESSAGE = "message"
    }
}
