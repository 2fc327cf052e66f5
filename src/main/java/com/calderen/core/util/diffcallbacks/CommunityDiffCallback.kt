/*
 * Compares Community entries for DiffUtil and, when contents differ, builds a Bundle whose boolean
 * keys name the displayed fields that changed.
 */
package com.calderen.core.util.diffcallbacks

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.calderen.core.api.communities.model.Community

class CommunityDiffCallback : DiffUtil.ItemCallback<Community>() {
    override fun areItemsTheSame(oldItem: Community, newItem: Community) =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: Community, newItem: Community) =
        oldItem.hashCode() == newItem.hashCode()

    /**
     * A key is set only for a field that differs, so a change in title and member count gives a
     * Bundle holding just title and member. With no checked difference the Bundle is empty rather
     * than null.
     */
    override fun getChangePayload(oldItem: Community, newItem: Community): Any? {
        val payload = Bundle()
        if (oldItem.title != newItem.title) payload.putBoolean(UPDATE_TITLE, true)
        if (oldItem.bannerImage != newItem.bannerImage) payload.putBoolean(UPDATE_IMAGE, true)
        if (oldItem.memberCount != newItem.memberCount) payload.putBoolean(UPDATE_MEMBER, true)
        if (oldItem.isJoined != newItem.isJoined) payload.putBoolean(UPDATE_JOIN, true)

        return payload
    }

    companion object {
        const val UPDATE_TITLE = "title"
        const val UPDATE_IMAGE = "image"
        const val UPDATE_MEMBER = "member"
        const val UPDATE_JOIN = "join_state"
    }
}
