/*
 * Shows a capped set of communities in the square community layout and reuses CommunityAdapter's
 * view holder. The item count is clamped by maxItems. Binding is either full or driven by Bundle
 * payload keys. Each click records the my-communities carousel as the analytics source before
 * opening the community.
 */
package com.calderen.feed.communities

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.calderen.BR
import com.calderen.R
import com.calderen.activity.communities.CommunityActivity
import com.calderen.adapter.BaseDiffAdapter
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.communities.model.Community
import com.calderen.core.util.diffcallbacks.CommunityDiffCallback
import kotlin.math.min

open class CommunityCarouselAdapter(private val maxItems: Int) : BaseDiffAdapter<Community, CommunityAdapter.CommunityViewHolder>(diffCallback) {

    /**
     * Private, so unlike CommunityAdapter.openCommunity it cannot be overridden.
     */
    private fun openCommunity(context: Context, community: Community) {
        CommunityActivity.start(context, community.id)
    }

    override fun getItemCount(): Int {
        val count = super.getItemCount()
        if (count == 0) {
            return 0
        }
        // A maxItems of 0 means no cap. Example: with 12 communities, maxItems 5 shows 5 rows,
        // while maxItems 0 shows all 12.
        if (maxItems != 0) {
            return min(count, maxItems)
        }
        return count
    }

    override fun onBindViewHolder(holder: CommunityAdapter.CommunityViewHolder, position: Int) {
        val community = getItem(position) as Community
        holder.bind(community)
    }

    override fun onBindViewHolder(
        holder: CommunityAdapter.CommunityViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Missing payloads, a non-Bundle first payload or an empty Bundle all lead to a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        if (payloads[0] !is Bundle) {
            onBindViewHolder(holder, position)
            return
        }
        val community = getItem(position) as Community
        val binding = holder.binding
        val bundle = payloads[0] as Bundle

        if (bundle.isEmpty()) {
            holder.bind(community)
            return
        }

        holder.community = community

        // Handles every key in the bundle.
        for (key in bundle.keySet()) {
            // Only title and member count are updated partially; the image and the private flag
            // change only through a full bind.
            when (key) {
                "title" -> {
                    binding.setVariable(BR.title, community.title)
                    continue
                }
                "member" -> {
                    binding.setVariable(BR.memberCount, community.memberCountTxt)
                    continue
                }
            }
            // This runs only for keys that match neither case. A matched key skips ahead and is
            // flushed below.
            binding.executePendingBindings()
        }
        binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommunityAdapter.CommunityViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_community_square,
            parent,
            false
        )
        // All rows share one layout, so viewType is not consulted.
        return CommunityAdapter.CommunityViewHolder(binding) {
            Stats.setSource(StatSource.MY_COMMUNITIES_CAROUSEL)
            openCommunity(parent.context, it)
        }
    }

    companion object {
        private val diffCallback = CommunityDiffCallback()
    }
}
