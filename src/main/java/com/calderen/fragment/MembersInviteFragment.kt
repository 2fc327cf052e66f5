/*
 * Shows a screen for inviting people, either to a community by id or with a plain text message,
 * and lets the user search for other users to invite. The invite view model supplies the user
 * list, the per-user share state and navigation events, while the search view model supplies paged
 * user results. The share message is settled in onCreateView from the arguments, from saved state,
 * or from an asynchronously built community link, and is then passed to the invite view model. The
 * one list view switches between the two Epoxy controllers as the search text becomes empty or
 * non-empty. Both the invite type and the message are saved so that recreation skips rebuilding
 * the link.
 */
package com.calderen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.calderen.R
import com.calderen.adapter.controller.InviteMembersController
import com.calderen.adapter.controller.InviteSearchUsersController
import com.calderen.core.analytics.StatType
import com.calderen.core.analytics.events.community.CommunityMembersInviteEvent
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.model.EventObserver
import com.calderen.core.model.InviteType
import com.calderen.core.model.SearchType
import com.calderen.core.repository.SearchRepo
import com.calderen.core.repository.UserRepo
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.util.graphics.GraphicUtils
import com.calderen.core.util.network.Status
import com.calderen.feature.searchresult.SearchResultViewModel
import com.calderen.util.ErrorHandler
import com.calderen.util.ShareUtils
import com.calderen.view.decoration.HeaderDividerDecoration
import com.calderen.viewmodel.InviteUsersViewModel

class MembersInviteFragment : BaseFragment(), SearchView.OnQueryTextListener {

    /**
     * The `as` cast throws if the repo returns null or any other type.
     */
    private val currentUser: SimplePerson
            by lazy { AuthUserRepo.getInstance().getCurrentUser(requireActivity()) as SimplePerson }

    /**
     * The factory reads inviteType, so this view model must not be touched before onCreateView
     * assigns it; otherwise the lateinit access throws.
     */
    private val inviteViewModel: InviteUsersViewModel by viewModels {
        InviteUsersViewModel.Factory(currentUser.id, inviteType, UserRepo.getInstance(requireActivity()))
    }

    private val searchViewModel: SearchResultViewModel by viewModels {
        SearchResultViewModel.Factory(SearchRepo.getInstance(requireActivity()))
    }

    /**
     * Both controllers wrap the same invite view model, so a selection made in either one reaches
     * the same share flow.
     */
    private val inviteMembersController: InviteMembersController by lazy {
        InviteMembersController(inviteViewModel)
    }

    private val searchUsersController: InviteSearchUsersController by lazy {
        InviteSearchUsersController(inviteViewModel)
    }

    /**
     * Tracks which controller the list currently shows; shareState updates are routed to that
     * controller.
     */
    private var searchActive = false
    /**
     * Stays null until it is resolved; in the community case it is filled later by the
     * link-building listener.
     */
    private var shareMessage: String? = null
    private lateinit var inviteType: InviteType
    /**
     * Remains 0 for text invites, and that value is what the analytics event then reports.
     */
    private var communityId: Int = 0

    private fun setupSearchView() {
        val searchView = requireView().findViewById<SearchView>(R.id.search_view)
        searchView.setOnQueryTextListener(this)
        searchView.queryHint = getString(R.string.search_user_hint)

        // The plate lookup may return null, and in that case the default padding stays.
        val plate = searchView.findViewById<View>(R.id.search_plate)
        if (plate != null) {
            plate.setPadding(GraphicUtils.dpToPx(16, resources.displayMetrics), plate.paddingTop, plate.paddingRight, plate.paddingBottom)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun observeViewModels() {
        inviteViewModel.users.observe(viewLifecycleOwner, Observer {
            // Emissions without data are skipped, so the last shown list stays in place.
            if (it.data == null) return@Observer
            inviteMembersController.setFollowing(it.data!!)
        })

        inviteViewModel.shareState.observe(viewLifecycleOwner, Observer {
            // The event is tracked on every state emission, including error states.
            trackEvent(CommunityMembersInviteEvent(communityId, StatType.IN_APP))
            if (searchActive) {
                searchUsersController.setMessageState(inviteViewModel.getSelectedUserId, it)
            } else {
                inviteMembersController.setInviteState(inviteViewModel.getSelectedUserId, it)
            }

            // API errors go to the logging handler with this class name, and generic errors show a
            // toast; any other status only updates the row state.
            if (it.status == Status.API_ERROR) {
                ErrorHandler.handleWithLogging(requireContext(), it.message, javaClass.simpleName)
            } else if (it.status == Status.ERROR) {
                Toast.makeText(requireActivity(), R.string.error_api_general, Toast.LENGTH_SHORT).show()
            }
        })

        // Replaces this fragment with InviteFollowingFragment on the back stack, so pressing back
        // brings this screen back. The `!!` requires the share message to be resolved before such
        // an event arrives.
        inviteViewModel.inviteEvents.observe(viewLifecycleOwner, EventObserver {
            activity?.supportFragmentManager?.commit {
                setCustomAnimations(R.anim.slide_in_from_right, android.R.anim.fade_out, android.R.anim.fade_in, R.anim.slide_out_from_right)
                add(R.id.fragment_container, InviteFollowingFragment.newInstance(shareMessage!!, inviteType))
                remove(this@MembersInviteFragment)
                addToBackStack(null)
            }
        })

        // The search type is set before the paged list is observed, so results are user results.
        searchViewModel.searchType = SearchType.User
        searchViewModel.pagedList.observe(viewLifecycleOwner, Observer {
            // This unchecked cast is the reason for the suppression on the method.
            searchUsersController.submitList(it as PagedList<SimplePerson>)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Arguments are read unless a share text was saved. After recreation with a saved share
        // text, the saved type and text are used, so the community share link is not built again.
        if (savedInstanceState?.getString("share_message") == null) {
            inviteType = requireArguments().getSerializable("invite_type") as InviteType
            // Community invites fetch the community and build a share link asynchronously, while
            // text invites carry their message directly.
            if (inviteType is InviteType.CommunityInvite) {
                communityId = (inviteType as InviteType.CommunityInvite).communityId
                requireActivity().let {
                    CommunityRepo.getInstance(it)
                        .getCommunity(communityId)
                        .observe(viewLifecycleOwner, Observer { community ->
                            if (shareMessage != null) return@Observer
                            // The null check just above stops a repeat emission of the community
                            // from building the link again once a message exists.
                            ShareUtils.buildCommunityShareUrl(requireActivity(), community)
                                .addOnCompleteListener { task ->
                                    // Fall back to the community's own share URL when no short link was built
                                    shareMessage = if (task.isSuccessful) task.result!!.shortLink.toString() else community.shareUrl
                                    // This can run after the synchronous setMessageText below was
                                    // skipped because the message was still null.
                                    inviteViewModel.setMessageText(shareMessage!!)
                                }
                        })
                }
            } else {
                shareMessage = (inviteType as InviteType.TextInvite).text
            }
        } else {
            // Restoring from saved state avoids refetching the community and rebuilding the link.
            inviteType = savedInstanceState.getSerializable("invite_type") as InviteType
            (inviteType as? InviteType.CommunityInvite)?.let { communityId = it.communityId }
            shareMessage = savedInstanceState.getString("share_message")
        }

        // At this point the message is only known for text invites and restored state; a first-run
        // community invite sets it later in its listener.
        if (shareMessage != null) {
            inviteViewModel.setMessageText(shareMessage!!)
        }

        // Observers are attached here, before the layout view is returned.
        observeViewModels()
        return inflater.inflate(R.layout.fragment_invite_members, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putSerializable("invite_type", inviteType)
        // A null message is saved as null, which makes the next onCreateView read the arguments
        // again and rebuild the link.
        outState.putString("share_message", shareMessage)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById(R.id.toolbar))
        (activity as AppCompatActivity).supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_dark)
        }

        requireView().findViewById<EpoxyRecyclerView>(R.id.lst_users).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            setItemSpacingPx(0)
            addItemDecoration(HeaderDividerDecoration(requireActivity()))
            // The list starts on the members controller; onQueryTextChange swaps between the two
            // controllers later.
            adapter = inviteMembersController.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls (positive dy) hide the keyboard.
                    if (dy > 0) hideKeyboard()
                }
            })
        }

        setupSearchView()

        // Loading starts only after the list and search view are wired up.
        inviteViewModel.refresh()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.done, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            // Done closes the screen the same way as pressing back.
            activity?.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // A leading "@" is not part of the searched user name
        val query = newText.removePrefix("@")
        // The check is on the raw text, so typing "@" alone gives the query "" but still searches
        // and switches to search mode.
        if (newText.isEmpty()) {
            searchActive = false

            // Swapping with true drops the recycled views of the other controller.
            requireView().findViewById<EpoxyRecyclerView>(R.id.lst_users).swapAdapter(inviteMembersController.adapter, true)
            return true
        }

        requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
        // The empty message shows the raw text, so for "@ann" it shows "@ann" while the search
        // runs for "ann".
        requireView().findViewById<TextView>(R.id.txt_empty).text = getString(R.string.txt_empty_user_search, newText)

        searchViewModel.setQuery(query)
        // The adapter is swapped only on the first non-empty text; later keystrokes only update
        // the query.
        if (!searchActive) {
            requireView().findViewById<EpoxyRecyclerView>(R.id.lst_users).swapAdapter(searchUsersController.adapter, true)
            searchActive = true
        }

        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // Submit is reported as handled, and searching already follows each text change.
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Only builds the community variant; the text branch in onCreateView needs an argument
         * holding InviteType.TextInvite.
         */
        fun newInstance(communityId: Int): MembersInviteFragment {
            return MembersInviteFragment().apply {
                arguments = bundleOf("invite_type" to InviteType.CommunityInvite(communityId))
            }
        }
    }
}
