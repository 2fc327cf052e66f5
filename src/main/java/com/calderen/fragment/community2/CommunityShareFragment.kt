/*
 * Shows the share step for a community: loads the community through a view model keyed by
 * communityId, shows its banner, and builds a share link once in the background. If the link build
 * fails, the community's own shareUrl is used instead. A share tap made before the link exists is
 * stored in pendingAction, and clickPendingTab replays it when the link arrives. The invite button
 * adds MembersInviteFragment on top in the activity's container, and the back callback either pops
 * that fragment or closes the activity. communityId must be set in onCreateView before the view
 * model is first read, because the lazy factory reads it.
 */
package com.calderen.fragment.community2

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import com.calderen.ImageBindingAdapters
import com.calderen.R
import com.calderen.activity.communities.CommunityActivity
import com.calderen.community.viewmodel.CommunityViewModel
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.events.community.CommunityMembersInviteOpenEvent
import com.calderen.core.api.communities.model.Community
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.fragment.BaseFragment
import com.calderen.fragment.MembersInviteFragment
import com.calderen.util.ShareUtils
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog

class CommunityShareFragment : BaseFragment() {
    private var community: Community? = null
    /**
     * Stays 0 until onCreateView assigns it, and the view model factory reads whatever value it
     * holds on first access.
     */
    private var communityId = 0
    private var shareUrl: String? = null
    /**
     * -1 means no tap is waiting; 0, 1 and 2 mean Facebook, Twitter and message, matching the
     * cases in clickPendingTab.
     */
    private var pendingAction = -1

    private val viewModel by viewModels<CommunityViewModel> {
        CommunityViewModel.CommunityViewModelFactory(CommunityRepo.getInstance(requireActivity()), communityId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val callback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {

                // Back is checked against the activity's container, because the invite fragment is
                // added there rather than to a child manager.
                if (activity?.supportFragmentManager?.findFragmentById(R.id.fragment_container) is MembersInviteFragment) {
                    activity?.supportFragmentManager?.popBackStack()
                }else{
                    activity?.supportFinishAfterTransition()
                    activity?.overridePendingTransition(
                            android.R.anim.fade_in, R.anim.slide_out_bottom)
                }
            }
        }
        // Registering with this fragment as owner ties the callback to the fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Saved state wins over the arguments; getInt returns 0 when the key is absent.
        communityId = savedInstanceState?.getInt(ARG_COMMUNITY)
                ?: requireArguments().getInt(ARG_COMMUNITY)


        // Updates reach the observer only while the view lifecycle is started, so requireView is
        // already valid inside it.
        viewModel.community.observe(viewLifecycleOwner, { it: Community? ->
            if (it == null) return@observe

            community = it

            val bannerImage = requireView().findViewById<ImageView>(R.id.img_community)

            ImageBindingAdapters.loadImage(bannerImage, it.bannerImage)

            // The link is built once per fragment instance; later community emissions only refresh
            // the stored community and the banner.
            if (shareUrl == null) {
                ShareUtils.buildCommunityShareUrl(requireActivity(), it)
                        .addOnCompleteListener(
                                requireActivity()
                        ) { task ->
                            shareUrl = if (task.isSuccessful) {
                                task.result?.shortLink.toString()
                            } else {
                                // Fallback when link building fails: the share URL stored on the
                                // community itself.
                                it.shareUrl
                            }

                            // A share button was tapped before the link was ready
                            if (pendingAction > -1) {
                                // shareUrl is now set, so the replayed click passes the null check
                                // and shares.
                                clickPendingTab()
                            }
                        }
            }
        })

        return inflater.inflate(R.layout.fragment_community_share, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saved so a recreated fragment reloads the same community instead of falling back to the
        // arguments.
        outState.putInt(ARG_COMMUNITY, communityId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(view, WindowInsetsHandler)

        requireView().findViewById<Button>(R.id.btn_invite).setOnClickListener {
            trackEvent(CommunityMembersInviteOpenEvent(StatSource.SCREEN_CREATE_COMMUNITY))

            // A bare add keeps this fragment underneath, and back then pops the invite screen to
            // reveal it again.
            val transaction = requireActivity().supportFragmentManager.beginTransaction()

            // The order is enter, exit, pop enter, pop exit, so the invite screen slides up in and
            // slides down out on back.
            transaction.setCustomAnimations(
                    R.anim.slide_in_bottom,
                    android.R.anim.fade_out,
                    android.R.anim.fade_in,
                    R.anim.slide_out_bottom
            )

            transaction.add(
                    R.id.fragment_container,
                    MembersInviteFragment.newInstance(communityId)
            )

            // The back-stack entry is what lets the back callback's popBackStack remove the invite
            // screen.
            transaction.addToBackStack(null)
            transaction.commit()
        }

        requireView().findViewById<Button>(R.id.btn_finish).setOnClickListener {
            CommunityActivity.start(requireActivity(), communityId)
            requireActivity().finish()
        }

        requireView().findViewById<TextView>(R.id.btn_share_facebook).setOnClickListener {

            // Only the most recent early tap is kept, because each button overwrites
            // pendingAction.
            if (shareUrl == null) {
                pendingAction = 0
                return@setOnClickListener
            }

            // When the Facebook dialog cannot show link content, the tap does nothing.
            if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                val content = ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareUrl))
                        .build()

                val dialog = ShareDialog(requireActivity())
                dialog.show(content as ShareLinkContent?, ShareDialog.Mode.AUTOMATIC)
            }
        }

        requireView().findViewById<TextView>(R.id.btn_share_twitter).setOnClickListener {
            if (shareUrl == null) {
                pendingAction = 1
                return@setOnClickListener
            }

            ShareUtils.shareViaTwitter(requireActivity(), shareUrl!!)
        }

        requireView().findViewById<TextView>(R.id.btn_share_message).setOnClickListener {
            if (shareUrl == null) {
                pendingAction = 2
                return@setOnClickListener
            }

            // Message sharing also needs the loaded community; without it the tap is ignored.
            community?.let {
                ShareUtils.showIntentPickerForCommunity(activity as AppCompatActivity, it, shareUrl!!)
            }
        }
    }

    /**
     * Replays the waiting tap through performClick so the button's own handler runs with the
     * now-set link. Any value outside 0 to 2 does nothing.
     */
    private fun clickPendingTab() {
        when (pendingAction) {
            0 -> {
                requireView().findViewById<TextView>(R.id.btn_share_facebook).performClick()
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.btn_share_twitter).performClick()
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.btn_share_message).performClick()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets the top system inset to 0 and keeps the left, right and bottom ones before default
     * handling. For example, insets (0, 63, 0, 126) become (0, 0, 0, 126).
     */
    private object WindowInsetsHandler : OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            return ViewCompat.onApplyWindowInsets(
                    view,
                    insets.replaceSystemWindowInsets(
                            insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight, insets.systemWindowInsetBottom
                    ))
        }
    }

    companion object {
        /**
         * The same key stores the id in both the fragment arguments and the saved state.
         */
        private const val ARG_COMMUNITY = "community"

        /**
         * Returns a new instance of this fragment for the given community.
         */
        fun newInstance(communityId: Int): CommunityShareFragment {
            val fragment = CommunityShareFragment()
            val args = bundleOf(ARG_COMMUNITY to communityId)
            fragment.arguments = args
            return fragment
        }
    }
}
