/*
 * Compares Activity entries for DiffUtil. Items match by id, contents match by changed date, and a
 * Bundle payload flags only a change in the unseen state. The class is open so a subclass can
 * replace the payload while keeping the id and date rules.
 */
package com.calderen.core.util.diffcallbacks

import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.DiffUtil

import com.calderen.core.api.main.model.Activity
import com.calderen.core.api.main.model.MessageActivity

open class ActivityDiffCallback : DiffUtil.ItemCallback<Activity>() {
    override fun areItemsTheSame(oldItem: Activity, newItem: Activity): Boolean {
        // TextUtils.equals treats two null ids as equal.
        return TextUtils.equals(oldItem.id, newItem.id)
    }

    override fun areContentsTheSame(oldItem: Activity, newItem: Activity): Boolean {
        // Message activities with the same message creation date are always treated as changed
        if (oldItem is MessageActivity && newItem is MessageActivity &&
            oldItem.message.createdDate == newItem.message.createdDate
        ) return false
        return oldItem.changedDate == newItem.changedDate
    }

    override fun getChangePayload(oldItem: Activity, newItem: Activity): Any? {
        val payload = Bundle()
        if (oldItem.isUnseen != newItem.isUnseen) payload.putBoolean(UPDATE_UNSEEN, true)

        return payload
    }

    companion object {
        const val UPDATE_UNSEEN = "unseen"
    }
}
