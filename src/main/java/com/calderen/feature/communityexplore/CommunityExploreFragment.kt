/*
 * Shows a three-tab pager for the community feed, discover and subscribed topics under a toolbar,
 * with an extended button for creating a topic and a tooltip under the create-community action
 * that is shown until it has been hidden once. The pager adapter passes the feed tab's total size
 * and scroll state back through two callbacks. The size callback records in showFab whether the
 * button should appear, and the scroll callback extends or shrinks the button. showFab is saved in
 * instance state and read back in onCreateView before onViewCreated uses it. onPause hides the
 * button and closes the tooltip, and onResume shows the tooltip and shows the button again after a
 * short delay.
 */
package com.calderen.feature.communityexplore

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.calderen.R
import com.calderen.activity.communities.CreateCommunityActivity
import com.calderen.activity.communities.CreateTopicActivity
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.util.TypefaceUtils
import com.calderen.core.util.graphics.GraphicUtils
import com.calderen.fragment.BaseFragment
import com.calderen.fragment.topic.CommunityFeedFragment
import com.calderen.util.SessionManager
import com.calderen.view.ScrollableFitTabLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.github.florent37.viewtooltip.ViewTooltip

class CommunityExploreFragment : BaseFragment() {

    /**
     * Assigned in setupViewPager from onViewCreated; shouldAnimateFab and onActivityResult read
     * it, so they rely on the view having been set up.
     */
    private lateinit var adapter: CommunityExplorePagerAdapter
    /**
     * Loaded from SessionManager in onCreateView and set true when the tooltip hides, so the
     * tooltip appears at most until that first hide.
     */
    private var tooltipShown = false
    /**
     * Kept so onPause can close a tooltip that is still on screen.
     */
    private var tooltip: ViewTooltip.TooltipView? = null
    /**
     * Null until the feed reports a size or saved state is read; true means the feed has at least
     * one item.
     */
    private var showFab: Boolean? = null

    /**
     * Also updates showFab as a side effect; only the feed page with a feed fragment present can
     * give true, and a null size counts as 0, so a size of 3 gives true and a size of 0 gives
     * false.
     */
    private fun shouldAnimateFab() : Boolean {
        val viewPager = requireView().findViewById<ViewPager>(R.id.community_explore_viewpager)
        val currentItem = viewPager.currentItem
        if (currentItem == 0) {
            val f = adapter.getFragment(0) as CommunityFeedFragment?
            if (f != null) {
                val size = f.totalSizeLiveData.value ?: 0
                showFab = size > 0
                return showFab ?: false
            }
        }

        return false
    }

    /**
     * The arrow margin is half the screen width minus the converted 24 dp; if the screen is 1080
     * px and dpToPx(24, dm) yields 72, the margin is 540 - 72 = 468.
     */
    private fun showCreateCommunityTooltip() {
        if (tooltipShown) {
            return
        }
        val res = requireContext().resources
        val dm = res.displayMetrics
        val screenWidth = dm.widthPixels
        val txtWidth = screenWidth / 2
        val actionWidth = GraphicUtils.dpToPx(24, dm)
        val xOffset = txtWidth - actionWidth
        // Anchored to the toolbar in this fragment's view, below it and aligned to its end.
        tooltip = ViewTooltip.on(this, requireView().findViewById<Toolbar>(R.id.toolbar)).apply {
            corner(resources.getDimensionPixelSize(R.dimen.post_grid_radius))
            position(ViewTooltip.Position.BOTTOM)
            align(ViewTooltip.ALIGN.END)
            color(ContextCompat.getColor(requireContext(), R.color.bunz_soft_blue))
            textColor(Color.WHITE)
            text(R.string.txt_tooltip_create_community)
            clickToHide(true)
            // Hides by itself after 4000 ms or on a click; either way the hide listener stores the
            // flag so the tooltip is not shown again.
            autoHide(true, 4000L)
            padding(10, 10, 10, 10)
            withShadow(true)
            textTypeFace(TypefaceUtils.getTypeface(requireContext(), R.font.roboto_medium))
            onHide(ViewTooltip.ListenerHide {
                SessionManager.setCreateCommunityTooltipShown(requireContext())
                tooltipShown = true
            })

            // offsets that place the tooltip arrow under the create action
            arrowSourceMargin(xOffset)
            arrowTargetMargin(xOffset)
        }.show()
    }

    /**
     * Called from onViewCreated, because the callbacks, the pager and the tab layout all need the
     * inflated view.
     */
    private fun setupViewPager() {
        // Receives the feed's total item count from the adapter's size observer.
        val callback = { it: Int ->
            updateFabVisibility(it)
        }
        // Receives the feed's scroll flag: true extends the button with its label, false shrinks
        // it.
        val scrollHandler = { it: Boolean ->
            if (it) {
                requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab_create_topic).extend()
            } else {
                requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab_create_topic).shrink()
            }


        }
        adapter =
            CommunityExplorePagerAdapter(
                childFragmentManager,
                viewLifecycleOwner, callback, scrollHandler
            )
        // Titles must be added before the adapter is attached, because getCount returns the title
        // count; three calls make three pages, in the same order that getItem builds them.
        adapter.addTitle(getString(R.string.tab_community_feed))
        adapter.addTitle(getString(R.string.tab_community_discover))
        adapter.addTitle(getString(R.string.tab_community_subscribed_topics))

        requireView().findViewById<ViewPager>(R.id.community_explore_viewpager).apply {
            // With three pages, a limit of 2 keeps every page created whichever tab is selected.
            offscreenPageLimit = 2
            adapter = this@CommunityExploreFragment.adapter
        }

        requireView().findViewById<ViewPager>(R.id.community_explore_viewpager).addOnPageChangeListener(object:
            ViewPager.SimpleOnPageChangeListener() {
            // Logs a feed view for the selected page; the button comes back on the feed tab only
            // when showFab is true, and any later page hides it.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    Stats.onFeedView(StatSource.FEED_COMMUNITY)
                    if (showFab == true) {
                        requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab_create_topic).show()
                    }
                } else if (position == 1) {
                    Stats.onFeedView(StatSource.FEED_COMMUNITY_DISCOVER)
                } else {
                    Stats.onFeedView(StatSource.FEED_SUBSCRIBED_TOPICS)
                }
                if (position > 0) {
                    requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab_create_topic).hide()
                }
            }
        })
        // The tab layout builds its tabs from the adapter's page titles.
        requireView().findViewById<ScrollableFitTabLayout>(R.id.tabs).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.community_explore_viewpager))
    }

    /**
     * Uses the activity's toolbar as the action bar; setHasOptionsMenu makes onCreateOptionsMenu
     * add the create-community action.
     */
    private fun setupToolbar() {
        val activity = (requireActivity() as AppCompatActivity)
        activity.setSupportActionBar(activity.findViewById(R.id.toolbar))
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setHasOptionsMenu(true)
    }

    /**
     * showFab is always recorded, but the view changes only while resumed; otherwise onResume
     * decides. For example, size 0 hides a visible button and size 5 shows a hidden one.
     */
    private fun updateFabVisibility(totalSize: Int) {
        showFab = totalSize > 0
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        if (showFab == true) {
            val fab = requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab_create_topic)
            if (fab.visibility != View.VISIBLE) {
                fab.show()
            }
        } else if (showFab == false) {
            val fab = requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab_create_topic)
            if (fab.visibility == View.VISIBLE) {
                fab.hide()
            }
        }
    }

    /**
     * Smoothly scrolls the pager to index 1, the discover page.
     */
    fun selectDiscoverTab() {
        requireView().findViewById<ViewPager>(R.id.community_explore_viewpager).setCurrentItem(1, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // results of the create topic screen go to the feed tab
        if (requestCode == 2000) {
            // Goes through the adapter's instantiateItem override, which returns the feed page at
            // position 0 and observes it again; repeated observing is a no-op.
            val fragment =
                adapter.instantiateItem(requireView().findViewById<ViewPager>(R.id.community_explore_viewpager), 0) as Fragment?
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.communities_feed, menu)
    }

    /**
     * Reads the tooltip flag and any saved showFab before the view exists, so onViewCreated can
     * show the button at once; a bundle without the key gives false.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        tooltipShown = SessionManager.hasShownCreateCommunityTooltip(requireActivity())
        if (savedInstanceState != null) {
            showFab = savedInstanceState.getBoolean("show_fab", false)
        }
        return inflater.inflate(R.layout.fragment_community_explore, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the page listener that setupViewPager added on each view creation.
        requireView().findViewById<ViewPager>(R.id.community_explore_viewpager).clearOnPageChangeListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_community_explore_create -> {
                CreateCommunityActivity.launch(requireActivity())
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Hiding here lets onResume show the button again with its animation.
     */
    override fun onPause() {
        super.onPause()
        tooltip?.close()
        requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab_create_topic).hide()
    }

    /**
     * shouldAnimateFab recomputes showFab from the feed before the delayed show.
     */
    override fun onResume() {
        super.onResume()
        showCreateCommunityTooltip()

        if (shouldAnimateFab()) {
            // The 200 ms task looks the view up again with a null-safe call, so nothing happens if
            // the view is gone by then.
            requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab_create_topic).postDelayed({
                view?.findViewById<ExtendedFloatingActionButton>(R.id.fab_create_topic)?.show()

            }, 200)
        }

    }

    /**
     * A null showFab writes nothing, and onCreateView then reads the default false.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (showFab != null) {
            outState.putBoolean("show_fab", showFab ?: false)
        }
    }

    /**
     * Shows the button from the restored showFab first, then sets up the toolbar and the click
     * listener, whose request code 2000 matches onActivityResult, and finally sets up the pager.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (showFab == true) {
            val fab = requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab_create_topic)
            if (fab.visibility != View.VISIBLE) {
                fab.show()
            }
        }
        setupToolbar()
        requireView().findViewById<ExtendedFloatingActionButton>(R.id.fab_create_topic).setOnClickListener {
            CreateTopicActivity.startForResult(this, 2000)
        }
        setupViewPager()
    }

    /**
     * Returns a new fragment with no arguments.
     */
    companion object Factory {
        fun createFragment(): CommunityExploreFragment {
            return CommunityExploreFragment()
        }
    }
}
