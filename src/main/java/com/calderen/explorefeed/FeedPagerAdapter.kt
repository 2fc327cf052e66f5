package com.calderen.explorefeed

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calderen.feature.isosfeed.IsosFeedFragment
import com.calderen.feature.tradefeed.TradeFeedFragment

/**
 * The explore screen's two pages: the trade feed (0) and the ISO feed (1).
 */
class FeedPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment =
        if (position == 0) TradeFeedFragment.newInstance() else IsosFeedFragment.newInstance()
}
