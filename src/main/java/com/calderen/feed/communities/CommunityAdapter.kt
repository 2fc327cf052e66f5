/*
 * Shows a paged list of communities and maps adapter positions to items through positionOffset, so
 * subclasses can put extra rows before them. The view type doubles as a layout resource id: unless
 * the parent reports its own type, rows use item_community, and onCreateViewHolder inflates
 * whatever id it receives. Clicks go through the overridable openCommunity, which subclasses use
 * to set the analytics source first.
 */
package com.calderen.feed.communities

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.calderen.BR
import com.calderen.R
import com.calderen.activity.communities.CommunityActivity
import com.calderen.adapter.PagedAdapter
import com.calderen.core.api.communities.model.Community
import com.calderen.core.util.diffcallbacks.CommunityDiffCallback
import com.calderen.view.BindingViewHolder

open class CommunityAdapter : PagedAdapter<Community, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * A type of -1 from the parent means no special row, so the community layout id itself becomes
     * the type.
     */
    override fun getItemViewType(position: Int): Int {
        val type = super.getItemViewType(position)
        if (type != -1) {
            return type
        }
        return R.layout.item_community
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        // 1000 is the placeholder view type
        if (type == 1000) {
            return
        }
        // Example: with positionOffset 1, adapter position 3 binds item 2; a null item leaves the
        // row as it is.
        val community = getItem(position - positionOffset) ?: return
        (holder as CommunityViewHolder).bind(community)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Rows that are not CommunityViewHolder, such as placeholders, go through the full path,
        // which skips them.
        if (payloads.isEmpty() || holder !is CommunityViewHolder) {
            onBindViewHolder(holder, position)
            return
        }
        if (payloads[0] !is Bundle) {
            onBindViewHolder(holder, position)
            return
        }
        val community = getItem(position - positionOffset) ?: return
        val binding = holder.binding
        val bundle = payloads[0] as Bundle

        if (bundle.isEmpty()) {
            holder.bind(community)
            return
        }

        holder.community = community

        // Only image, title and member count are updated here; the private flag is refreshed only
        // by a full bind.
        for (key in bundle.keySet()) {
            if (key == null) {
                continue
            }
            when (key) {
                "image" -> {
                    binding.setVariable(BR.image, community.bannerImage)
                }
                "title" -> {
                    binding.setVariable(BR.title, community.title)
                }
                "member" -> {
                    binding.setVariable(BR.memberCount, community.memberCountTxt)
                }
            }
        }
        binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1000) {
            return super.onCreateViewHolder(parent, viewType)
        }
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            viewType,
            parent,
            false
        )
        // The lambda calls openCommunity when clicked, so a subclass override runs even though the
        // holder is built here.
        return CommunityViewHolder(binding) {
            openCommunity(parent.context, it)
        }
    }

    open fun openCommunity(context: Context, community: Community) {
        CommunityActivity.start(context, community.id)
    }

    companion object {
        private val diffCallback = CommunityDiffCallback()
    }

    open class CommunityViewHolder(binding: ViewDataBinding, clickListener: (Community) -> Unit) : BindingViewHolder(binding) {
        /**
         * Last bound community, read by the click listener; it is null before the first bind, so
         * early clicks do nothing.
         */
        var community: Community? = null

        init {
            binding.root.setOnClickListener {
                val current = community
                if (current != null) {
                    clickListener.invoke(current)
                }
            }
        }

        open fun bind(community: Community) {
            this.community = community
            binding.setVariable(BR.title, community.title)
            binding.setVariable(BR.image, community.bannerImage)
            binding.setVariable(BR.isPrivate, community.isPrivate)
            binding.setVariable(BR.memberCount, community.memberCountTxt)
            binding.executePendingBindings()
        }
    }
}
