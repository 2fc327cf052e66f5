/*
 * Shows a paged list of people the current user follows, rendered by an Epoxy controller that is
 * given the view model, and reacts to the result of each invite share. The invite type is read
 * from the arguments in onCreateView and must be set before the view model is first used, because
 * the view model's factory reads it along with the current user's id. The paged list feeds the
 * controller, and each share-state emission updates the controller for the selected user, tracks
 * community invites and shows errors.
 */
package com.calderen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.adapter.controller.InviteFollowingController
import com.calderen.core.analytics.StatType
import com.calderen.core.analytics.events.community.CommunityMembersInviteEvent
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.model.InviteType
import com.calderen.core.repository.UserRepo
import com.calderen.core.util.network.Status
import com.calderen.util.ErrorHandler
import com.calderen.view.decoration.HeaderDividerDecoration
import com.calderen.viewmodel.FollowingInviteViewModel

class InviteFollowingFragment : BaseFragment() {

    /**
     * Resolved on first use, which is the view model factory; the cast throws if the stored user
     * is null or is not a SimplePerson.
     */
    private val currentUser: SimplePerson by lazy {
        AuthUserRepo.getInstance().getCurrentUser(requireActivity()) as SimplePerson
    }

    /**
     * Scoped to this fragment, and the factory runs only on first access; it reads the lateinit
     * inviteType, so any access before onCreateView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private val viewModel: FollowingInviteViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            FollowingInviteViewModel.Factory(
                currentUser.id,
                inviteType,
                UserRepo.getInstance(requireActivity())
            )
        }
    )

    /**
     * Created lazily around the same view model instance whose LiveData the observers forward into
     * it.
     */
    private val controller: InviteFollowingController by lazy { InviteFollowingController(viewModel) }

    /**
     * Assigned in onCreateView from the arguments, which are kept on first creation and on
     * recreation.
     */
    private lateinit var inviteType: InviteType

    companion object {
        private const val ARG_SHARE_MESSAGE = "share_message"
        private const val ARG_INVITE_TYPE = "invite_type"

        /**
         * The invite type is stored as a Serializable, which is how onCreateView reads it back
         * with getSerializable.
         */
        fun newInstance(shareMessage: String, inviteType: InviteType) =
            InviteFollowingFragment().apply {
                arguments = bundleOf(ARG_SHARE_MESSAGE to shareMessage, ARG_INVITE_TYPE to inviteType)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is owned by this fragment's lifecycle and enabled from the start, so back
        // presses pop the activity's fragment back stack while this fragment is active.
        requireActivity().onBackPressedDispatcher.addCallback(this, true) {
            this@InviteFollowingFragment.activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Both branches assign inviteType before observeViewModel; that order keeps the view model
     * from being built before its factory has the invite type.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
        = if (savedInstanceState ==  null) { // New instance created
            // Throws if the fragment was created without arguments, for example not through
            // newInstance.
            val args = arguments!!
            inviteType = args.getSerializable(ARG_INVITE_TYPE) as InviteType
            args.getString(ARG_SHARE_MESSAGE, "")
            observeViewModel()
            inflater.inflate(R.layout.fragment_invite_following, container, false)
        } else { // Instance already created
            inviteType = arguments!!.getSerializable(ARG_INVITE_TYPE) as InviteType
            arguments!!.getString(ARG_SHARE_MESSAGE, "")
            observeViewModel()
            inflater.inflate(R.layout.fragment_invite_following, container, false)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).setSupportActionBar(view.findViewById(R.id.toolbar_invite_following))
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A vertical list with no item spacing; row separation comes from the header divider
        // decoration.
        val followingRecyclerView = view.findViewById<EpoxyRecyclerView>(R.id.lst_following)
        followingRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        followingRecyclerView.setItemSpacingPx(0)
        followingRecyclerView.addItemDecoration(HeaderDividerDecoration(requireActivity()))
        followingRecyclerView.adapter = controller.adapter

        // Runs on every view creation, including when the fragment comes back from the back stack.
        viewModel.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeViewModel() {
        // Bound to the view lifecycle, so observers are removed when the view is destroyed and
        // added again by the next onCreateView.
        viewModel.pagedFollowing.observe(viewLifecycleOwner) {
            controller.submitList(it as PagedList<SimplePerson>)
        }
        viewModel.shareState.observe(viewLifecycleOwner) {
            // For community invites, an invite event with the community id is tracked on every
            // share-state emission, whatever its status.
            if (inviteType is InviteType.CommunityInvite) {
                trackEvent(
                    CommunityMembersInviteEvent(
                        ((inviteType as InviteType.CommunityInvite).communityId),
                        StatType.IN_APP
                    )
                )
            }
            // The selected user's id is passed with the state so the controller can apply it to
            // that user.
            controller.setMessageState(viewModel.getSelectedUserId, it)
            // API errors go to ErrorHandler with the server message and this class name for
            // logging; other errors show a generic toast; all remaining statuses need no action.
            when (it.status) {
                Status.API_ERROR -> ErrorHandler.handleWithLogging(
                    requireContext(),
                    it.message,
                    this::class.java.simpleName
                )
                Status.ERROR -> Toast.makeText(
                    requireActivity(),
                    R.string.error_api_general,
                    Toast.LENGTH_SHORT
                ).show()
                else -> Unit
            }
        }
    }
}
