/*
 * Tells the paged adapter how UserISOs changed between lists. Items match only when fully equal,
 * contents match when hash codes agree, and the change payload is a Bundle flagging which of
 * person, count and items differ.
 */
package com.calderen.feature.trendingisos

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.calderen.core.api.main.model.iso.UserISOs

class UserISOsDiffCallback : DiffUtil.ItemCallback<UserISOs>() {

    override fun areItemsTheSame(oldItem: UserISOs, newItem: UserISOs): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: UserISOs, newItem: UserISOs): Boolean {
        return oldItem.hashCode() == newItem.hashCode()
    }

    override fun getChangePayload(oldItem: UserISOs, newItem: UserISOs): Any? {
        // The Bundle is returned even when no flag was set.
        val diffBundle = Bundle()

        if (!oldItem.person.equals(newItem.person)) {
            diffBundle.putBoolean("user_iso_person", true)
        }

        if (oldItem.isoCount != newItem.isoCount) {
            diffBundle.putBoolean("user_iso_count", true)
        }

        if (!oldItem.isoItems.equals(newItem.isoItems)) {
            diffBundle.putBoolean("user_iso_items", true)
        }
        return diffBundle

    }

}
