/*
 * Compares SimplePerson entries for DiffUtil by id and hash code. It reports a changed display
 * name, username or image through Bundle flags keyed by the companion constants.
 */
package com.calderen.core.util.diffcallbacks

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.calderen.core.api.main.model.SimplePerson

class SimplePersonDiffCallback : DiffUtil.ItemCallback<SimplePerson>() {
    override fun areItemsTheSame(oldItem: SimplePerson, newItem: SimplePerson): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: SimplePerson, newItem: SimplePerson): Boolean {
        return oldItem.hashCode() == newItem.hashCode()
    }

    /**
     * DiffUtil calls this only when the ids match but the hash codes differ. If the hash change
     * came from a field not checked here, the returned Bundle is empty.
     */
    override fun getChangePayload(oldItem: SimplePerson, newItem: SimplePerson): Any? {
        val payload = Bundle()
        if (oldItem.displayName != newItem.displayName) payload.putBoolean(UPDATE_NAME, true)
        if (oldItem.username != newItem.username) payload.putBoolean(UPDATE_USERNAME, true)
        if (oldItem.image != newItem.image) payload.putBoolean(UPDATE_IMAGE, true)

        return payload
    }

    companion object {
        const val UPDATE_NAME = "name"
        const val UPDATE_USERNAME = "username"
        const val UPDATE_IMAGE = "image"
    }
}
