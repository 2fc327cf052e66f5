/*
 * Compares FeedContent entries for DiffUtil. For item content whose type is unchanged, it reports
 * through a Bundle which fields of the wrapped item differ. The keys and checks are the same
 * string literals and comparisons as in ItemDiffCallback.
 */
package com.calderen.core.util.diffcallbacks

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.calderen.core.api.main.model.FeedContent

class FeedContentDiffCallback : DiffUtil.ItemCallback<FeedContent>() {
    override fun areItemsTheSame(oldItem: FeedContent, newItem: FeedContent): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: FeedContent, newItem: FeedContent): Boolean {
        return oldItem.hashCode() == newItem.hashCode()
    }

    override fun getChangePayload(oldContent: FeedContent, newContent: FeedContent): Any? {
        val contentType = oldContent.contentType
        val payload = Bundle()

        // Only item content (type 1000) carries partial-update payloads
        if (oldContent.contentType != newContent.contentType || contentType != FeedContent.TYPE_ITEM) {
            return payload
        }

        // For item content the item must be non-null on both sides, or the !! throws a
        // NullPointerException.
        val oldItemData = oldContent.item!!
        val newItemData = newContent.item!!

        if (oldItemData.name != newItemData.name) payload.putBoolean("title", true)
        if (oldItemData.description != newItemData.description) payload.putBoolean("desc", true)
        // A differing first image counts only when both lists have one. The size check below
        // covers an empty list gaining images, so going from 0 images to 1 sets image.
        if (oldItemData.images.isNotEmpty() && newItemData.images.isNotEmpty() &&
            oldItemData.images[0] != newItemData.images[0]
        ) payload.putBoolean("image", true)
        if (oldItemData.images.size != newItemData.images.size) payload.putBoolean("image", true)
        if (oldItemData.btzValue != newItemData.btzValue) payload.putBoolean("btz_value", true)
        if (oldItemData.status != newItemData.status) payload.putBoolean("status", true)

        return payload
    }
}
