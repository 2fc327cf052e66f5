package com.calderen.feature.searchresult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.calderen.BR
import com.calderen.R
import com.calderen.activity.communities.CommunityActivity
import com.calderen.adapter.PagedAdapter
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.communities.model.Community
import com.calderen.core.util.diffcallbacks.CommunityDiffCallback
import com.calderen.search.SearchViewModel
import com.calderen.view.BindingViewHolder

/**
 * UI Adapter that handles communities within the search fragment
 */
class SearchCommunityResultAdapter(
        activity: FragmentActivity
) : PagedAdapter<Community, SearchCommunityResultAdapter.CommunityViewHolder>(DIFF_CALLBACK) {

    /**
     * Method used to bind the value to the viewholder, also used for payload updates
     *
     * @param viewHolder the Viewholder
     * @param position the position of the item
     */
    override fun onBindViewHolder(viewHolder: CommunityViewHolder, position: Int) {
        // A null item leaves the holder showing whatever it last bound.
        getItem(position)?.let { viewHolder.bind(it) }
    }

    /**
     * Method that updates viewholder with latest data used for updates
     *
     * @param viewHolder the Viewholder
     * @param position the position of the item
     * @param payloads the payload list that could possibly contain updates
     */
    override fun onBindViewHolder(viewHolder: CommunityViewHolder, position: Int, payloads: List<Any>) {
        when {
            payloads.isEmpty() -> {
                onBindViewHolder(viewHolder, position)
            }
            position >= 0 -> {
                // Only the first payload is read, and only when it is a Bundle. Any other payload
                // leaves the row as it is.
                if (payloads[0] !is Bundle) return

                // The held item is refreshed even though only changed views are rebound, so later
                // clicks pass the newest Community.
                getItem(position)?.let { post ->
                    viewHolder.updateCommunity(post)

                    val bundle = payloads[0] as Bundle
                    val binding = viewHolder.binding

                    for (key in bundle.keySet()) {
                        // Unrecognised keys are ignored. isPrivate has no key here, so it changes
                        // only through a full bind.
                        when (key) {
                            "title" -> {
                                binding.setVariable(BR.title, post.title)
                            }
                            "image" -> {
                                binding.setVariable(BR.image, post.bannerImage)
                            }
                            "member" -> {
                                binding.setVariable(BR.memberCount, post.memberCountTxt)
                            }
                        }
                    }

                    // Applies the changed variables immediately instead of waiting for the next
                    // frame, so the row never shows stale values.
                    binding.executePendingBindings()
                }
            }
        }
    }

    /**
     * Creates the new View Holder
     */
    override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int): CommunityViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val binding = DataBindingUtil.inflate<ViewDataBinding>(
                layoutInflater, R.layout.item_simple_community, parent, false)

        // The stat source is set before the community screen starts, and the query is saved after
        // it.
        return CommunityViewHolder(binding) { community ->
            // Set stat source
            Stats.setSource(StatSource.FEED_COMMUNITY_SEARCH)

            // Go to community details
            CommunityActivity.start(parent.context, community.id)

            viewModel.saveCommunityQuery(community)
        }
    }

    /**
     * View Holder for community list
     */
    class CommunityViewHolder(
            binding: ViewDataBinding,
            clickListener: (Community) -> Unit
    ) : BindingViewHolder(binding) {

        /** Member var for current object */
        private var community: Community? = null

        init {
            binding.root.setOnClickListener {
                // A click before any bind does nothing because community is still null.
                community?.let(clickListener)
            }
        }

        /**
         * Binds the community data to the views
         */
        fun bind(community: Community) {
            this.community = community

            binding.setVariable(BR.title, community.title)
            binding.setVariable(BR.image, community.bannerImage)
            binding.setVariable(BR.isPrivate, community.isPrivate)
            binding.setVariable(BR.memberCount, community.memberCountTxt)
            binding.executePendingBindings()
        }

        /**
         * Updates the community but nothing else
         */
        fun updateCommunity(community: Community) {
            this.community = community
        }
    }

    /**
     * Activity-scoped, so this is the same SearchViewModel the search screen uses. It is lazy, so
     * it is first resolved on the first click.
     */
    private val viewModel by lazy { ViewModelProvider(activity)[SearchViewModel::class.java] }

    companion object {
        /**
         * One callback instance is shared by every adapter.
         */
        private val DIFF_CALLBACK = CommunityDiffCallback()
    }
}
