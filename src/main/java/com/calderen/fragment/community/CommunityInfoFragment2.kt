/*
 * Shows a community's header above a two-tab pager (info and members) and keeps the toolbar in
 * step with scrolling and with the shared community data. The app bar reports offsets to
 * onOffsetChanged, which turns them into a fraction of the scroll range. updateTitleVisibility
 * then fades the header title, subtitle and join button out past 70% and moves the title into the
 * toolbar, and reverses this below that point. The community comes from a view model scoped to the
 * activity, and both its observer and onCreateOptionsMenu decide whether the edit action shows,
 * since either may run first. onCreateView reads the community id, and it must be set before
 * onViewCreated builds the pager adapter with it.
 */
package com.calderen.fragment.community

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.adapter.CachedFragmentPagerAdapter
import com.calderen.community.viewmodel.CommunityViewModel2
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.analytics.events.community.CommunityInfoSwitchTabEvent
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.communities.model.Community
import com.calderen.databinding.ProfileTabsBinding
import com.calderen.feature.confirmemail.ConfirmEmailActivity
import com.calderen.fragment.BaseFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import kotlin.math.abs

class CommunityInfoFragment2 : BaseFragment(), AppBarLayout.OnOffsetChangedListener {

    companion object {
        /**
         * Passes the id through arguments so it survives recreation; onCreateView reads it back
         * under the same key.
         */
        fun newInstance(communityId: Int): CommunityInfoFragment2 {
            return CommunityInfoFragment2().apply {
                arguments = bundleOf(
                    "community_id" to communityId
                )
            }
        }
    }

    /**
     * Shared with the hosting activity, so the title, community and join state seen here are the
     * activity's own instance.
     */
    private val viewModel: CommunityViewModel2 by activityViewModels()
    /**
     * Last non-null community delivered by the observer; the page-change listener reads it for
     * analytics and sends nothing until it is set.
     */
    private var community: Community? = null
    private lateinit var adapter: InfoPagerAdapter
    private var communityId: Int = 0
    /**
     * True while the header views are shown and the toolbar title is blank; it starts true to
     * match the expanded app bar and makes each transition run once per threshold crossing instead
     * of on every offset event.
     */
    private var titleCollapsed = true

    /**
     * Kept so the community observer can toggle the edit action after the menu exists; it is null
     * until onCreateOptionsMenu runs, hence the safe call in the observer.
     */
    private var editMenuItem: MenuItem? = null

    private fun updateTitleVisibility(offsetFraction: Float) {

        // Example: totalScrollRange 400 and verticalOffset -300 give 0.75, so the header fades out
        // and the toolbar shows viewModel.title; scrolling back to -200 (0.5) brings the header
        // back.
        if(offsetFraction >= 0.7f) {

            if(titleCollapsed) {

                animateViewAlpha(requireView().findViewById(R.id.txtTitle), 0f)
                animateViewAlpha(requireView().findViewById(R.id.txtSubtitle), 0f)
                animateViewAlpha(requireView().findViewById(R.id.btnJoinCommunity), 0f)

                val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
                toolbar.title = viewModel.title.value

                titleCollapsed = false
            }
        } else if(!titleCollapsed) {

            animateViewAlpha(requireView().findViewById(R.id.txtTitle), 1f)
            animateViewAlpha(requireView().findViewById(R.id.txtSubtitle), 1f)
            animateViewAlpha(requireView().findViewById(R.id.btnJoinCommunity), 1f)

            val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
            // Blanks the toolbar title while the header shows the name itself.
            toolbar.title = " "

            titleCollapsed = true
        }
    }

    private fun animateViewAlpha(view: View, alpha: Float) {

        // When fading in, the view is made visible and enabled before animating so the fade can be
        // seen and taps work at once.
        if(alpha == 1f) {

            view.visibility = View.VISIBLE
            view.isEnabled = true
        }

        // When fading out, the view is hidden and disabled only in the end action, after it
        // reaches zero alpha; other alpha values leave visibility unchanged.
        view.animate().alpha(alpha).withEndAction {

            if(alpha == 0f) {

                view.visibility = View.GONE
                view.isEnabled = false
            }
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {

        // Reads the range from the layout found in the view, not from the callback argument.
        val appBarLayout: AppBarLayout = requireView().findViewById(R.id.lyt_app_bar)
        val scrollRange = appBarLayout.totalScrollRange.toFloat()

        // A zero scroll range with zero offset gives NaN, which fails the 0.7 check and so takes
        // the expanded branch.
        val offsetFraction = abs(verticalOffset) / scrollRange

        updateTitleVisibility(offsetFraction)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.community_info, menu)

        editMenuItem = menu.findItem(R.id.action_edit_community)

        val community = viewModel.getCommunity()

        // Edit is shown to creators and admins, and a creator also loses the view-more entry; if
        // the community has not loaded yet, the menu keeps its inflated defaults and the observer
        // sets the edit item later.
        if(community != null && (community.isCreator() || community.isAdmin())) {

            editMenuItem!!.isVisible = true

            if(community.isCreator()) {

                val viewMenuItem = menu.findItem(R.id.action_view_more)
                viewMenuItem.isVisible = false
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val binding: ProfileTabsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_community_main_info, container, false)

        binding.lifecycleOwner = this
        binding.viewState = viewModel

        // Observed with the view lifecycle so the observer is removed with the view; null values
        // are ignored.
        viewModel.getCommunityLiveData().observe(viewLifecycleOwner, Observer {

            it ?: return@Observer

            community = it
            var showEdit = it.isCreator()

            if(!showEdit) {

                showEdit = it.isAdmin()
            }
            editMenuItem?.isVisible = showEdit

            val btnJoinCommunity: Button = requireView().findViewById(R.id.btnJoinCommunity)
            // For creators and admins the join button is disabled and drawn at 0.2 alpha; other
            // users get it enabled at full alpha.
            btnJoinCommunity.isEnabled = !showEdit
            btnJoinCommunity.alpha = if(showEdit) 0.2f else 1f
        })

        // Saved state takes precedence over arguments; both use the key written by newInstance and
        // onSaveInstanceState.
        communityId = savedInstanceState?.getInt("community_id")
            ?: requireArguments().getInt("community_id")


        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val appBarLayout: AppBarLayout = requireView().findViewById(R.id.lyt_app_bar)
        // Unregisters the listener added in onViewCreated so the app bar stops calling into this
        // fragment once its view is gone.
        appBarLayout.removeOnOffsetChangedListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when(item.itemId) {

            R.id.action_edit_community -> {

                // The edit action calls viewModel.dismiss(); every item handled in this when
                // returns true, and any other item goes to the superclass.
                viewModel.dismiss()
            }
            R.id.action_share_community -> {

                viewModel.shareCommunity(requireActivity())
            }
            R.id.action_view_more -> {

                val fragment = CommunityOptionsFragment.newInstance()
                // The options sheet is shown on the activity's fragment manager, not
                // childFragmentManager, under the tag community_options.
                fragment.show(requireActivity().supportFragmentManager, "community_options")
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }

        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("community_id", communityId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById(R.id.toolbar))
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Users without a confirmed email go to the confirmation screen, with the stats source set
        // first; otherwise the view model toggles membership.
        requireView().findViewById<Button>(R.id.btnJoinCommunity)
            .setOnClickListener {

                if(!AuthUserRepo.getInstance().isUserEmailConfirmed(requireActivity())) {

                    Stats.setSource(StatSource.SCREEN_COMMUNITY_INFO)
                    ConfirmEmailActivity.start(requireActivity())
                } else {

                    viewModel.toggleJoin()
                }
            }

        val appBarLayout: AppBarLayout = requireView().findViewById(R.id.lyt_app_bar)
        appBarLayout.addOnOffsetChangedListener(this)

        // Uses childFragmentManager so the tab fragments belong to this fragment; communityId must
        // already be set by onCreateView.
        adapter =
            InfoPagerAdapter(childFragmentManager, requireActivity(), communityId)
        val vpInfo: ViewPager = requireView().findViewById(R.id.community_info_viewpager)
        vpInfo.adapter = adapter
        vpInfo.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {

                val community = this@CommunityInfoFragment2.community

                if(community != null) {

                    // The last flag is true only for the info tab at position 0.
                    val event = CommunityInfoSwitchTabEvent(community.id, community.title, community.isCreator(), position == 0)
                    trackEvent(event)
                }
            }
        })
        // Tab labels come from the adapter's getPageTitle.
        requireView().findViewById<TabLayout>(R.id.lyt_community_tabs).setupWithViewPager(vpInfo)
    }

    internal class InfoPagerAdapter(fm: FragmentManager, private val context: Context,
                                    private val communityId: Int
    ) : CachedFragmentPagerAdapter(fm) {

        /**
         * Declaration order matches page positions, because getTabType indexes values() directly:
         * position 0 is INFO and 1 is MEMBERS, and any other position throws.
         */
        enum class TabType {
            INFO,
            MEMBERS;

            val titleRes: Int
                get() {

                    return when(this) {
                        INFO -> R.string.txt_community_tab_info
                        MEMBERS -> R.string.txt_community_tab_members
                    }
                }
        }

        private var count = 2

        private fun getTabType(position: Int): TabType {

            return TabType.values()[position]
        }

        override fun getCount(): Int {

            return count
        }

        override fun getPageTitle(position: Int): CharSequence {

            return context.resources.getString(getTabType(position).titleRes)
        }

        override fun getItem(position: Int): Fragment {

            // The first tab shows the community info, the second its members
            return if(position == 0) {

                CommunityInfoFragment.newInstance()
            } else {

                // Only the members page receives the community id; the info page's factory takes
                // no arguments.
                CommunityMembersFragment.newInstance(communityId)
            }
        }
    }
}
