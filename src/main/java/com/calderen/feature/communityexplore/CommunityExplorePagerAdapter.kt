/*
 * Supplies the three explore pages by position; the titles given through addTitle set the page
 * count and tab labels. The feed page's total-size and button-visible LiveData are observed with
 * the given lifecycle owner and forwarded to fabHandler and scrollHandler. This happens both when
 * getItem creates the feed page and when instantiateItem returns one.
 */
package com.calderen.feature.communityexplore

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calderen.adapter.CachedFragmentPagerAdapter
import com.calderen.fragment.community.CommunityDiscoverFragment
import com.calderen.fragment.topic.CommunityFeedFragment
import com.calderen.fragment.topic.SubscribedTopicsFragment

class CommunityExplorePagerAdapter(
    fragmentManager: FragmentManager, private val lifecycleOwner: LifecycleOwner,
    private val fabHandler: (Int) -> Unit, private val scrollHandler: (Boolean) -> Unit
) : CachedFragmentPagerAdapter(fragmentManager) {
    private val fragmentTitles = ArrayList<String>()
    /**
     * One Observer instance per handler lets repeated observe calls from getItem and
     * instantiateItem be seen as the same observer.
     */
    private val sizeObserver = Observer(fabHandler)
    private val fabObserver = Observer(scrollHandler)

    override fun getCount(): Int {
        return fragmentTitles.size
    }

    /**
     * The position must be below the number of titles added.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return fragmentTitles[position]
    }

    /**
     * Creates a new page; position 0 is the feed, 1 is discover, and 2 or higher is subscribed
     * topics.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                CommunityFeedFragment.newInstance().apply {
                    totalSizeLiveData.observe(lifecycleOwner, sizeObserver)
                    fabVisibleLiveData.observe(lifecycleOwner, fabObserver)
                }
            }
            1 -> {
                CommunityDiscoverFragment.newInstance()
            }
            else -> {
                SubscribedTopicsFragment.newInstance()
            }
        }
    }

    /**
     * A feed fragment the fragment manager restored is reused without getItem, so it is observed
     * here too. The same observers on the same owner are added only once.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position).also {
            if (it is CommunityFeedFragment) {
                it.totalSizeLiveData.observe(lifecycleOwner, sizeObserver)
                it.fabVisibleLiveData.observe(lifecycleOwner, fabObserver)
            }
        }
    }

    /**
     * Each call adds one page, so the order of calls must match the positions in getItem.
     */
    fun addTitle(title: String) {
        fragmentTitles.add(title)
    }
}
