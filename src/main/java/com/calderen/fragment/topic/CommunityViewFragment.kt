/*
 * Shows one community's screen: a collapsing header with title, member avatars and an invite
 * button, a paged topic list with a sort button, swipe-to-refresh and a create-topic button. Two
 * activity-scoped view models feed it. The community model supplies the community, membership flag
 * and members, and each community it emits is handed on to the topics model. The topics model then
 * supplies paged topics, counts, sort type and network states. App bar offset changes drive header
 * fades, the toolbar title and icon tinting, while an adapter data observer scrolls the list to
 * the top after a sort change or an insertion at the top. Observers are registered in
 * onCreateView, but LiveData delivers values only once the view lifecycle has started, after
 * onViewCreated has built the adapter they use.
 */
package com.calderen.fragment.topic

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.activity.communities.CreateTopicActivity
import com.calderen.communities.topic.CommunityScreenTopicAdapter
import com.calderen.core.analytics.Stats
import com.calderen.core.analytics.events.community.CommunityInfoViewEvent
import com.calderen.core.analytics.events.community.CommunityViewEvent
import com.calderen.core.analytics.events.community.CommunityViewScrollEvent
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.model.CommunityMember
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.model.Image
import com.calderen.core.model.TopicSortType
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.repository.communities.TopicsRepo
import com.calderen.core.util.graphics.GraphicUtils
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.Status
import com.calderen.databinding.AbstractPageBinding
import com.calderen.fragment.BaseFragment
import com.calderen.util.DisplayUtils
import com.calderen.util.ErrorHandler
import com.calderen.view.HorizontalAvatarLayout
import com.calderen.view.decoration.DividerItemDecoration
import com.calderen.community.viewmodel.CommunityViewModel2
import com.calderen.community.topic.viewmodel.CommunityTopicsViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import kotlin.math.abs

/**
 * Registers itself as the app bar offset listener and as the swipe refresh listener, so
 * onOffsetChanged and onRefresh below are those callbacks.
 */
class CommunityViewFragment : BaseFragment(), OnOffsetChangedListener, OnRefreshListener {
    /**
     * Scoped to the hosting activity, so other fragments of the same activity get this same
     * instance.
     */
    private val communityViewModel: CommunityViewModel2 by activityViewModels()

    /**
     * The factory, built with the TopicsRepo singleton, is used only when the activity's store has
     * no instance yet.
     */
    private val topicsViewModel: CommunityTopicsViewModel by activityViewModels {
        CommunityTopicsViewModel.CommunityTopicsViewModelFactory(TopicsRepo.getInstance(requireActivity()))
    }

    /**
     * Filled in onCreateOptionsMenu with the navigation icon and the info action icon;
     * tintToolbarIcons recolours exactly these drawables.
     */
    private val toolbarIcons: MutableList<Drawable> = ArrayList()
    /**
     * Last community delivered by the observer; null until the first non-null value. It tells the
     * first delivery apart, gives the previous topic count for comparison and supplies ids for
     * clicks and analytics, which fall back to -1 or 0 while it is null.
     */
    private var community: Community? = null
    /**
     * Remembers which way the header last faded, so fades start only when the 0.7 threshold is
     * crossed, not on every offset callback.
     */
    private var headerVisible = true
    /**
     * Set by the sort type observer and consumed by the first adapter change that follows it.
     */
    private var scrollPending = false

    private lateinit var adapter: CommunityScreenTopicAdapter

    /**
     * Lazy, so the one instance registered in onViewCreated is the same one unregistered in
     * onDestroyView.
     */
    private val scrollListener: AdapterDataObserver by lazy {
        object : AdapterDataObserver() {
            private fun scrollToTopIfNeeded(scrollUp: Boolean) {
                // scroll only when a scroll is pending or items were inserted at the top
                if (!scrollPending && !scrollUp) return

                val recyclerView = requireView().findViewById<RecyclerView>(R.id.lst_topics)
                // Posted so the scroll runs after the RecyclerView has handled the change that
                // triggered this callback.
                recyclerView.post { recyclerView.scrollToPosition(0) }
                // Cleared after the first change, so a sort change causes at most one automatic
                // scroll.
                scrollPending = false
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                scrollToTopIfNeeded(false)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // An insertion at position 0 scrolls even without a pending sort. For example, a
                // new topic placed first after a refresh brings the list back to it, while a page
                // appended at position 40 does not.
                scrollToTopIfNeeded(positionStart == 0)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                scrollToTopIfNeeded(false)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                scrollToTopIfNeeded(false)
            }
        }
    }

    override fun onRefresh() {
        // The spinner this gesture shows is turned off by the refreshState observer, or by a
        // SUCCESS network state.
        topicsViewModel.refresh()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val max = requireView().findViewById<AppBarLayout>(R.id.lyt_app_bar).totalScrollRange
        val offset = abs(verticalOffset).toFloat()
        // Fraction of the collapse, from 0 when expanded to 1 when collapsed. With
        // totalScrollRange 400 and verticalOffset -300 it is 0.75: the header hides (>= 0.7), the
        // title stays blank (< 0.8) and the icons turn dark (>= 0.5). With a range of 0, 0f/0 is
        // NaN, every comparison is false and the header is treated as expanded.
        val percentage = offset / max
        updateHeaderVisibility(percentage)
        updateToolbarTitle(percentage)
        tintToolbarIcons(percentage >= 0.5f)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2000 is the request code passed to CreateTopicActivity.startWithResult by the
        // create-topic button.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            val appBarLayout = requireView().findViewById<AppBarLayout>(R.id.lyt_app_bar)
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.lst_topics)

            // a topic was created: expand the header and scroll to the top
            appBarLayout.post {
                appBarLayout.setExpanded(true)
                // Expansion is posted first, and the scroll is issued 200 ms later, after the
                // expansion has begun.
                recyclerView.postDelayed({ recyclerView.scrollToPosition(0) }, 200)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<AbstractPageBinding>(
            inflater,
            R.layout.fragment_community_view,
            container,
            false
        )
        // Lets LiveData expressions in the layout update while the fragment is alive.
        binding.lifecycleOwner = this
        // Click handlers bound in the layout call into the community view model.
        binding.handler = communityViewModel

        observeViewModels()

        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.view_community, menu)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // The non-null assertion depends on home-as-up having been enabled in onViewCreated, which
        // runs before the menu is created.
        toolbarIcons.add(toolbar.navigationIcon!!)

        val actionInfoItem = menu.findItem(R.id.action_show_info)
        toolbarIcons.add(actionInfoItem.icon)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).setSupportActionBar(
            requireView().findViewById<Toolbar>(
                R.id.toolbar
            )
        )
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val fabCreateTopic = requireView().findViewById<ExtendedFloatingActionButton>(
            R.id.fab_create_topic
        )
        fabCreateTopic.setOnClickListener {
            // A community id is needed, so -1 is sent while no community has arrived yet. The
            // result comes back to onActivityResult with the same code, 2000.
            CreateTopicActivity.startWithResult(
                requireActivity(),
                if (community != null) community!!.id else -1,
                2000
            )
        }

        // listen to the app bar offset changes
        val appBarLayout = requireView().findViewById<AppBarLayout>(R.id.lyt_app_bar)
        // Removed again in onDestroyView.
        appBarLayout.addOnOffsetChangedListener(this)

        val txtSort = requireView().findViewById<TextView>(R.id.btn_sort_topics)
        txtSort.setOnClickListener {
            val bottomSheetTopicSort = TopicSortSheet.newInstance()
            // Shown through the activity's fragment manager under a fixed tag.
            bottomSheetTopicSort.show(
                requireActivity().supportFragmentManager,
                "bottom_sheet_topic_sort"
            )
        }

        val btnInviteMembers = requireView().findViewById<MaterialButton>(
            R.id.btn_invite_members
        )
        btnInviteMembers.setOnClickListener { communityViewModel.goBack() }

        // define layout manager
        val layoutManager = LinearLayoutManager(getActivity())

        // setup the recyclerview
        val topicList = requireView().findViewById<RecyclerView>(R.id.lst_topics)
        // Linear layout manager, kept in a local so the scroll listener can query visible
        // positions.
        topicList.layoutManager = layoutManager

        // add item decorator
        val dividerSize = resources.getDimensionPixelSize(R.dimen.padding_cards)
        // Spacing between topic cards comes from the padding_cards dimension.
        topicList.addItemDecoration(DividerItemDecoration(dividerSize))

        // add scroll listener
        topicList.addOnScrollListener(object : OnScrollListener() {
            // Minimum loaded-item count that must be exceeded before the next scroll event is
            // tracked. It grows by 10 after each tracked event.
            private var nextPageThreshold = 10

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) {
                    // scrolling down, shrink the FAB
                    fabCreateTopic.shrink()

                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    // Fires when fewer than 5 items remain below the last visible one and more
                    // items are loaded than the threshold. With snapshotSize 25 and the last
                    // visible item at 21, 25 - 21 = 4 and 10 < 25, so an event is tracked and the
                    // threshold becomes 20. A later scroll tracks again at 20 < 25, then nothing
                    // more until over 30 items are loaded.
                    if (adapter.snapshotSize - lastVisiblePosition < 5 &&
                        nextPageThreshold < adapter.snapshotSize
                    ) {
                        // Analytics use 0 as the fallback id, unlike the -1 sent to
                        // CreateTopicActivity.
                        val id = if (community != null) community!!.id else 0
                        val title = community?.title ?: ""
                        Stats.track(
                            CommunityViewScrollEvent(
                                id,
                                title
                            )
                        )
                        nextPageThreshold += 10
                    }
                } else {
                    // back at the top, extend the FAB
                    val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    if (firstVisiblePosition == 0) {
                        fabCreateTopic.extend()
                    }
                }
            }
        })

        // create the adapter for the topic list
        adapter = CommunityScreenTopicAdapter(requireActivity(), communityViewModel)
        // Registered before the adapter is attached, so the first submitted list can already
        // trigger a pending scroll.
        adapter.registerAdapterDataObserver(scrollListener)
        topicList.adapter = adapter

        // define the SwipeRefreshLayout
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(
            R.id.lyt_swipe_refresh
        )
        // Swipe gestures call onRefresh on this fragment.
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // clean listeners and adapter data observer
        val appBarLayout = requireView().findViewById<AppBarLayout>(R.id.lyt_app_bar)
        // Mirrors the registration in onViewCreated.
        appBarLayout.removeOnOffsetChangedListener(this)

        val topicList = requireView().findViewById<RecyclerView>(R.id.lst_topics)
        // Removes every scroll listener on the list, including the anonymous one added in
        // onViewCreated.
        topicList.clearOnScrollListeners()
        // The adapter is lateinit and was set in onViewCreated, so it exists whenever a view did.
        adapter.unregisterAdapterDataObserver(scrollListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_show_info) {
            // Opening the info screen is left to the view model; the analytics event is then sent
            // with id 0, title "" and isCreator false while no community is known.
            communityViewModel.openInfo()

            val id = if (community != null) community!!.id else 0
            val title = community?.title ?: ""
            val isCreator = community != null && community!!.isCreator()
            trackEvent(CommunityInfoViewEvent(id, title, isCreator))

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun observeViewModels() {
        communityViewModel.communityLiveData.observe(viewLifecycleOwner, { community ->
            if (community == null) {
                val topicCommunity = topicsViewModel.community
                if (topicCommunity != null) handleMissingCommunity(null)

                return@observe
            }

            // check if community still active
            if (!community.isActive) handleMissingCommunity(community)

            // The view event is tracked only for the first community delivered during this
            // fragment's life.
            if (this.community == null) {
                val source = Stats.getSource()
                trackEvent(
                    CommunityViewEvent(
                        community.id,
                        community.title,
                        source
                    )
                )
            }

            // set the topic count
            val txtTopicCount = requireView().findViewById<TextView>(
                R.id.txt_topics_count
            )
            // The text is set when empty. Afterwards it changes only when the count differs from
            // the previous community's, for example 12 to 13, so equal counts leave the value
            // written by the totalCount observer in place.
            if (txtTopicCount.text.isNullOrEmpty()) {
                // populate the topic count
                txtTopicCount.text = resources.getQuantityString(
                    R.plurals.txt_plural_community_topics,
                    community.topicCount,
                    community.topicCount
                )
            } else if (this.community != null && this.community!!.topicCount != community.topicCount) {
                // update the topic count
                txtTopicCount.text = resources.getQuantityString(
                    R.plurals.txt_plural_community_topics,
                    community.topicCount,
                    community.topicCount
                )
            }

            // update the community for the view
            this.community = community

            // update the community for the topics viewModel
            topicsViewModel.setCommunity(community)
        })

        // Null is ignored. A member gets no bottom padding and a visible create button; anyone
        // else gets 48 dp of padding and no create button.
        communityViewModel.joined.observe(viewLifecycleOwner, { isMember ->
            if (isMember == null) return@observe

            val paddingBottom = if (isMember) {
                0
            } else {
                GraphicUtils.dpToPx(48, resources.displayMetrics)
            }
            requireView().findViewById<RecyclerView>(R.id.lst_topics)
                .setPadding(0, 0, 0, paddingBottom)

            val fabCreateTopic = requireView().findViewById<ExtendedFloatingActionButton>(
                R.id.fab_create_topic
            )
            fabCreateTopic.visibility = if (isMember) View.VISIBLE else View.GONE
        })

        communityViewModel.membersLiveData.observe(
            viewLifecycleOwner,
            { communityMembersResource ->
                if (communityMembersResource == null) return@observe

                // No member data leaves the avatars unchanged.
                val communityMembers: Iterator<CommunityMember?> =
                    communityMembersResource.data?.iterator() ?: return@observe

                val avatarList = ArrayList<Image>()
                val lytAvatars = requireView().findViewById<HorizontalAvatarLayout>(
                    R.id.lyt_avatars
                )
                // Stops once maxAvatars images are collected or members run out. Members without
                // an image are skipped, so with maxAvatars 5 and the 2nd and 4th of 8 members
                // lacking images, 7 members are read.
                while (communityMembers.hasNext() && avatarList.size != lytAvatars.maxAvatars) {
                    val image = communityMembers.next()!!.image
                    if (image != null) {
                        avatarList.add(image)
                    }
                }
                lytAvatars.setImages(avatarList)
            })

        topicsViewModel.topics.observe(
            viewLifecycleOwner,
            { pagedList: PagedList<Topic> ->
                adapter.submitPagedList(pagedList)

                requireView().findViewById<LinearLayout>(
                    R.id.empty_view
                ).visibility = if (pagedList.size == 0) View.VISIBLE else View.GONE
            })

        // Writes the count unconditionally, replacing any count set from the community.
        topicsViewModel.totalCount.observe(viewLifecycleOwner, { totalCount: Int ->
            val txtTopicCount = requireView().findViewById<TextView>(
                R.id.txt_topics_count
            )
            txtTopicCount.text = resources.getQuantityString(
                R.plurals.txt_plural_community_topics,
                totalCount,
                totalCount
            )
        })

        topicsViewModel.sortType.observe(viewLifecycleOwner, { sortType: TopicSortType? ->
            scrollPending = true

            // Each sort type sets both the sort button label and the matching empty-list hint;
            // null leaves both as they are.
            when (sortType) {
                is TopicSortType.MyTopics -> {
                    requireView().findViewById<TextView>(R.id.btn_sort_topics)
                        .setText(R.string.btn_txt_sort_my_topics)
                    requireView().findViewById<TextView>(R.id.txt_empty_topics)
                        .setText(R.string.txt_hint_empty_my_topics)
                }
                is TopicSortType.NewTopics -> {
                    requireView().findViewById<TextView>(R.id.btn_sort_topics)
                        .setText(R.string.btn_txt_sort_new_topics)
                    requireView().findViewById<TextView>(R.id.txt_empty_topics)
                        .setText(R.string.txt_hint_empty_new_topics)
                }
                is TopicSortType.ActiveTopics -> {
                    requireView().findViewById<TextView>(R.id.btn_sort_topics)
                        .setText(R.string.btn_txt_sort_active_topics)
                    requireView().findViewById<TextView>(R.id.txt_empty_topics)
                        .setText(R.string.txt_hint_empty_active_topics)
                }
                null -> {}
            }
        })

        topicsViewModel.networkState.observe(
            viewLifecycleOwner,
            { networkState: NetworkState ->
                adapter.setNetworkState(networkState)

                when (networkState.status) {
                    Status.ERROR -> Toast.makeText(
                        requireContext(),
                        R.string.error_api_general,
                        Toast.LENGTH_SHORT
                    ).show()
                    Status.API_ERROR -> ErrorHandler.handleWithLogging(
                        requireContext(),
                        networkState.message,
                        this.javaClass.simpleName
                    )
                    Status.SUCCESS -> requireView().findViewById<SwipeRefreshLayout>(
                        R.id.lyt_swipe_refresh
                    ).isRefreshing = false
                    else -> {
                    }
                }
            })

        // Shows the spinner exactly while the refresh is LOADING and hides it for any other
        // status.
        topicsViewModel.refreshState.observe(
            viewLifecycleOwner,
            { networkState: NetworkState ->
                requireView().findViewById<SwipeRefreshLayout>(
                    R.id.lyt_swipe_refresh
                ).isRefreshing = networkState.status == Status.LOADING
            })
    }

    /**
     * Hides at 0.7 and above and shows below it. Each branch runs once per crossing because of
     * headerVisible, fading all four header views for 200 ms.
     */
    private fun updateHeaderVisibility(percentage: Float) {
        if (percentage >= 0.7f) {
            // hide the header
            if (headerVisible) {
                fadeView(
                    requireView().findViewById(R.id.txt_title),
                    200,
                    View.GONE
                )
                fadeView(
                    requireView().findViewById(R.id.txt_subtitle),
                    200,
                    View.GONE
                )
                fadeView(
                    requireView().findViewById(R.id.lyt_avatars),
                    200,
                    View.GONE
                )
                fadeView(
                    requireView().findViewById(R.id.btn_invite_members),
                    200,
                    View.GONE
                )
                headerVisible = false
            }
        } else {
            // show the header
            if (!headerVisible) {
                fadeView(
                    requireView().findViewById(R.id.txt_title),
                    200,
                    View.VISIBLE
                )
                fadeView(
                    requireView().findViewById(R.id.txt_subtitle),
                    200,
                    View.VISIBLE
                )
                fadeView(
                    requireView().findViewById(R.id.lyt_avatars),
                    200,
                    View.VISIBLE
                )
                fadeView(
                    requireView().findViewById(R.id.btn_invite_members),
                    200,
                    View.VISIBLE
                )
                headerVisible = true
            }
        }
    }

    /**
     * The visibility argument only selects the fade direction; the view's visibility property is
     * never set. fillAfter keeps the final alpha after the animation ends.
     */
    private fun fadeView(view: View, time: Long, visibility: Int) {
        val fadeAnimation: Animation = if (visibility == View.VISIBLE) {
            AlphaAnimation(0F, 1F)
        } else {
            AlphaAnimation(1F, 0F)
        }

        fadeAnimation.duration = time
        fadeAnimation.fillAfter = true

        view.startAnimation(fadeAnimation)
    }

    private fun updateToolbarTitle(percentage: Float) {
        if (percentage >= 0.8f) {
            // show title
            val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
            // Set only when blank, so the title is assigned once per collapse, not on every offset
            // callback.
            if (toolbar.title.isNullOrBlank()) {
                toolbar.title = communityViewModel.title.value
            }
        } else {
            val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
            if (toolbar.title.isNotBlank()) {
                // A single space counts as blank at the check above, so the title is set again the
                // next time the bar collapses past 0.8.
                toolbar.title = " "
            }
        }
    }

    /**
     * Dark tint applies from half collapse upward; below that the colour filter is cleared. Both
     * branches run on every offset callback, even when the mode has not changed.
     */
    private fun tintToolbarIcons(darkMode: Boolean) {
        if (darkMode) {
            for (toolbarIcon in toolbarIcons) {
                DisplayUtils.tintIconToDark(requireActivity(), toolbarIcon)
            }
        } else {
            for (toolbarIcon in toolbarIcons) {
                toolbarIcon.clearColorFilter()
            }
        }
    }

    /**
     * Shows the toast with the application context, deletes the community from the repository only
     * when one is given, and then navigates back if the fragment is still attached to an activity.
     */
    private fun handleMissingCommunity(community: Community?) {
        Toast.makeText(
            requireActivity().applicationContext,
            "This community is no longer available",
            Toast.LENGTH_SHORT
        ).show()

        // delete the community from the repository
        if (community != null) CommunityRepo.getInstance(requireActivity())
            .deleteCommunity(community)

        // go back
        activity?.onBackPressed()
    }

    companion object {
        /**
         * Takes no arguments; the community comes from the activity-scoped view model.
         */
        fun newInstance(): CommunityViewFragment {
            return CommunityViewFragment()
        }
    }
}
