/*
 * Supplies the discover tab's community list on top of the shared list fragment: it builds an
 * ActiveCommunitiesViewModel through a factory that wraps the activity's CommunitiesRepo, swaps in
 * a RecentCommunitiesAdapter, and logs a discover-feed refresh stat once the base refresh has been
 * started.
 */
package com.calderen.fragment.community

import androidx.fragment.app.viewModels
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.repository.communities.CommunitiesRepo
import com.calderen.feed.communities.CommunityAdapter
import com.calderen.feed.communities.RecentCommunitiesAdapter
import com.calderen.community.viewmodel.ActiveCommunitiesViewModel
import com.calderen.viewmodel.communities.factory.CommunitiesViewModelFactory

class CommunityDiscoverFragment : CommunityListFragment() {
    override fun onRefresh() {
        super.onRefresh()
        Stats.onFeedRefresh(StatSource.FEED_COMMUNITY_DISCOVER)
    }

    /**
     * The factory producer runs lazily on first access to viewModel, so requireActivity() is
     * called only once the fragment is attached.
     */
    protected override val viewModel: ActiveCommunitiesViewModel by viewModels<ActiveCommunitiesViewModel>(factoryProducer = {
        val repo = CommunitiesRepo.getInstance(requireActivity())
        CommunitiesViewModelFactory(repo)
    })

    override fun createAdapter(): CommunityAdapter = RecentCommunitiesAdapter()

    companion object {
        fun newInstance(): CommunityDiscoverFragment {
            return CommunityDiscoverFragment()
        }
    }
}
