/*
 * Supplies the fragments for the four main pager tabs through a caching adapter base class.
 */
package com.calderen.feature.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.calderen.adapter.CachedFragmentPagerAdapter
import com.calderen.explorefeed.ExploreFeedFragment
import com.calderen.fragment.ChatsFragment
import com.calderen.fragment.ProfileFragment
import com.calderen.fragment.WalletFragment

class MainPagerAdapter constructor(fm: FragmentManager) : CachedFragmentPagerAdapter(fm) {
    override fun getItem(i: Int): Fragment {
        // Indexes 0 to 2 give explore, wallet and chats; any other index, including 3, gives the
        // current user's profile.
        return when (i) {
            0 -> ExploreFeedFragment.newInstance()
            1 -> WalletFragment.newInstance()
            2 -> ChatsFragment.newInstance()
            else -> ProfileFragment.newCurrentUserInstance()
        }
    }

    /**
     * Must stay in step with the when branches in getItem.
     */
    override fun getCount(): Int {
        return 4
    }

}
