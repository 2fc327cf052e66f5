/*
 * Shows communities as a diffed list built from one data-binding layout and sends each tap to the
 * view model's selectCommunity. The layout id doubles as the view type, so onCreateViewHolder
 * inflates whatever getItemViewType returns. Partial updates arrive as a Bundle payload whose keys
 * name the changed fields. Only those variables are reset before the bindings are flushed, and
 * with no payload the holder's full bind runs.
 */
package com.calderen.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.calderen.R
import com.calderen.core.BR
import com.calderen.feed.communities.CommunityAdapter.CommunityViewHolder
import com.calderen.community.viewmodel.MyCommunitiesViewModel2
import com.calderen.core.api.communities.model.Community
import com.calderen.core.util.diffcallbacks.CommunityDiffCallback

class CommunityAdapter(private val viewModel: MyCommunitiesViewModel2) :
    BaseDiffAdapter<Community, CommunityViewHolder>(diffCallback) {

    /**
     * Every position uses the same layout, so all rows share one view type and one holder pool.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_simple_community
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): CommunityViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            viewType,
            parent,
            false
        )
        // Each holder gets a callback that forwards the tapped community to the view model.
        return CommunityViewHolder(binding) { community: Community ->
            onCommunityClicked(community)
        }
    }

    override fun onBindViewHolder(viewHolder: CommunityViewHolder, position: Int) {
        viewHolder.bind(getItem(position))
    }

    override fun onBindViewHolder(
        viewHolder: CommunityViewHolder, position: Int, payloads: List<Any?>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position)
        } else {
            val community = getItem(position)
            val binding = viewHolder.binding
            // The holder's community is updated even on a partial rebind, so it matches the
            // current list item.
            viewHolder.community = community
            // Only the first payload is read, and an empty Bundle leaves the row as it was without
            // flushing bindings.
            val bundle = payloads[0] as Bundle
            if (bundle.isEmpty) {
                return
            }
            // Only the changed fields are rebound, using their data binding variable ids
            for (key in bundle.keySet()) {
                if (key == null) continue
                when (key) {
                    "title" -> binding.setVariable(BR.title, community.title)
                    "image" -> binding.setVariable(
                        38, community.bannerImage
                    )

                    "member" -> binding.setVariable(BR.memberCount, community.memberCountTxt)
                }
            }
            // Applies the changed variables now instead of waiting for the next frame.
            binding.executePendingBindings()
        }
    }

    private fun onCommunityClicked(community: Community) {
        viewModel.selectCommunity(community)
    }

    companion object {
        private val diffCallback = CommunityDiffCallback()
    }
}
