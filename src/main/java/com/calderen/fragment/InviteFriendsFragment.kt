package com.calderen.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.core.analytics.Stats
import com.calderen.util.InviteUtils
import com.calderen.util.SessionManager
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.card.MaterialCardView
import com.google.firebase.dynamiclinks.ShortDynamicLink

class InviteFriendsFragment : BaseFragment() {
    /**
     * Set only when the attaching context implements InviteFriendsListener and cleared on detach;
     * clicks call it null-safely, so taps do nothing without such a host.
     */
    private var listener: InviteFriendsListener? = null
    /**
     * Null until loadInviteUrl resolves it, and it stays null while a dynamic link request is
     * pending.
     */
    private var inviteUrl: String? = null

    companion object {
        private const val INVITE = "invite_url"

        @JvmStatic
        fun createInstance() = InviteFriendsFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is InviteFriendsListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logged on every onCreate, so recreating the fragment logs the view again.
        Stats.onInviteFriendsView()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_invite_friends, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Restored in loadInviteUrl, so recreation with a saved URL skips the session lookup and link creation.
        outState.putString(INVITE, inviteUrl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        loadInviteUrl(savedInstanceState)

        requireView().findViewById<ImageView>(R.id.img_share)
            .setOnClickListener {
                listener?.onShareClicked()
            }
        requireView().findViewById<MaterialCardView>(R.id.card_copy_link)
            .setOnClickListener {
                Stats.onInviteFriendsCopyLink()
                listener?.onCopyLinkClicked()
            }

    }

    private fun setupToolbar() {
        val appCompatActivity = requireActivity() as AppCompatActivity
        // The toolbar is looked up in the activity's layout, not in this fragment's view.
        appCompatActivity.setSupportActionBar(requireActivity().findViewById(R.id.toolbar))
        appCompatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // A stored invite URL is reused; a new dynamic link is only created when none is stored
    private fun loadInviteUrl(savedInstanceState: Bundle?) {
        // A saved bundle that holds null for the key counts as no saved URL, so the session cache
        // is consulted instead.
        if (savedInstanceState?.getString(INVITE) == null) {
            inviteUrl = SessionManager.getInviteUrl(requireContext())
            if (inviteUrl == null) {
                // The listener runs later. It caches the link in the session so later visits skip
                // creation, and it sets the text only if the view still exists.
                InviteUtils.createInviteDynamicLink(requireActivity(),
                    OnSuccessListener { shortDynamicLink: ShortDynamicLink ->
                        inviteUrl = shortDynamicLink.shortLink.toString()
                        SessionManager.setInviteUrl(requireContext(), inviteUrl)
                        view?.findViewById<TextView>(R.id.txt_invite_url)
                            ?.apply {
                                text = inviteUrl?.replace("https://", "")
                            }
                    }
                )
            }
        } else {
            inviteUrl = savedInstanceState.getString(INVITE)
        }

        // Covers the synchronous cases of a saved or cached URL; while a link is still being
        // created this is skipped and the callback fills the text.
        if (inviteUrl != null) {
            view?.findViewById<TextView>(R.id.txt_invite_url)
                ?.apply {
                    text = inviteUrl?.replace("https://", "")
                }
        }
    }

    interface InviteFriendsListener {
        fun onShareClicked()
        fun onCopyLinkClicked()
    }
}
