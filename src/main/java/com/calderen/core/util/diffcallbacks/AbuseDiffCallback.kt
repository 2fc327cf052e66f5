/*
 * Compares Abuse entries for DiffUtil, matching items by full equality and contents by equal hash
 * codes, and produces no change payload.
 */
package com.calderen.core.util.diffcallbacks

import androidx.recyclerview.widget.DiffUtil

import com.calderen.core.api.main.model.Abuse

class AbuseDiffCallback : DiffUtil.ItemCallback<Abuse>() {
    override fun areItemsTheSame(oldItem: Abuse, newItem: Abuse) =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: Abuse, newItem: Abuse) =
        oldItem.hashCode() == newItem.hashCode()
}
