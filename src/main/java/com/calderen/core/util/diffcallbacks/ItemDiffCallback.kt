/*
 * Compares Item entries for DiffUtil by full equality and hash code. It builds a Bundle of boolean
 * flags for whichever of name, description, images, btzValue and status differ.
 */
package com.calderen.core.util.diffcallbacks

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.calderen.core.api.main.model.Item

class ItemDiffCallback : DiffUtil.ItemCallback<Item>() {
    override fun areItemsTheSame(oldItem: Item, newItem: Item) =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: Item, newItem: Item) =
        oldItem.hashCode() == newItem.hashCode()

    override fun getChangePayload(oldItem: Item, newItem: Item): Any? {
        val payload = Bundle()

        if (oldItem.name != newItem.name) payload.putBoolean("title", true)
        if (oldItem.description != newItem.description) payload.putBoolean("desc", true)
        // Both lists must be non-empty before indexing. The image flag therefore comes from the
        // first entry here or from a size change below, so going from two images to three sets it
        // even with the same first image.
        if (oldItem.images.isNotEmpty() && newItem.images.isNotEmpty() &&
            oldItem.images[0] != newItem.images[0]
        ) payload.putBoolean("image", true)
        if (oldItem.images.size != newItem.images.size) payload.putBoolean("image", true)
        if (oldItem.btzValue != newItem.btzValue) payload.putBoolean("btz_value", true)
        if (oldItem.status != newItem.status) payload.putBoolean("status", true)

        return payload
    }
}
