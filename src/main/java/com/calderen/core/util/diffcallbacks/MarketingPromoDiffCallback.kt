/*
 * Compares PromoBanner entries for DiffUtil, using full equality for identity and equal hash codes
 * for contents, and supplies no partial-update payload.
 */
package com.calderen.core.util.diffcallbacks

import androidx.recyclerview.widget.DiffUtil

import com.calderen.core.model.PromoBanner

class MarketingPromoDiffCallback : DiffUtil.ItemCallback<PromoBanner>() {
    override fun areItemsTheSame(oldItem: PromoBanner, newItem: PromoBanner) = oldItem == newItem

    override fun areContentsTheSame(oldItem: PromoBanner, newItem: PromoBanner): Boolean {
        return oldItem.hashCode() == newItem.hashCode()
    }
}
