/*
 * Supplies a ViewPager2 with one page per ProfileTab constant, in declaration order. Each page is
 * a ProfilePostsFragment built for the same user and owner flag by a different factory.
 * getTitleRes gives the label for each tab, so reordering the constants moves pages and titles
 * together.
 */
package com.calderen.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calderen.R
import com.calderen.core.api.main.model.Person
import com.calderen.profile.feed.ProfilePostsFragment

class ProfileTabsAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val user: Person,
    private val isOwner: Boolean) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Positions index straight into the enum values, so a position outside 0..2 throws.
     */
    private fun getTabAt(position: Int) = ProfileTab.values()[position]

    override fun getItemCount() = ProfileTab.values().size

    /**
     * The exhaustive when makes adding a ProfileTab constant a compile error until it has a
     * fragment here.
     */
    override fun createFragment(position: Int): Fragment = getTabAt(position).run {
        when (this) {
            ProfileTab.Posts -> ProfilePostsFragment.newPostInstance(user, isOwner)
            ProfileTab.Completed -> ProfilePostsFragment.newCompletedInstance(user, isOwner)
            ProfileTab.Likes -> ProfilePostsFragment.newLikeInstance(user, isOwner)
        }
    }

    enum class ProfileTab {
        Posts, Completed, Likes;

        fun getTitleRes() = when (this) {
            Posts -> R.string.txt_profile_tab_posts
            Completed -> R.string.txt_profile_tab_completed
            Likes -> R.string.txt_profile_tab_likes
        }
    }
}
