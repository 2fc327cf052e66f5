/*
 * Offers three ways to share an Item from a bottom sheet. Two buttons push a full fragment,
 * ShareFragment or ShareToTopicFragment, into the activity's fragment_container with slide
 * animations and a back-stack entry, then close the sheet. Direct sharing first requires a
 * confirmed email and otherwise sends the user to ConfirmEmailActivity. The link button builds a
 * short dynamic link asynchronously and passes it to ShareUtils.showItemBottomSheet, or passes the
 * item's own URL if building the link fails.
 */
package com.calderen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.core.api.main.model.Item
import com.calderen.feature.confirmemail.ConfirmEmailActivity
import com.calderen.fragment.topic.ShareToTopicFragment
import com.calderen.util.SessionManager
import com.calderen.util.ShareUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.ShortDynamicLink

class ShareBottomSheet : CachedBottomSheetFragment() {

    /**
     * Set in onViewCreated; onSaveInstanceState relies on that having already happened.
     */
    private lateinit var item: Item

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_post_share, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("item", item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On recreation, saved state takes priority over arguments; !! throws if the key is
        // missing.
        item = if (savedInstanceState == null) requireArguments().getParcelable("item")!! else savedInstanceState.getParcelable("item")!!

        view.findViewById<TextView>(R.id.btnShare).setOnClickListener {
            // Users without a confirmed email are redirected instead of sharing, and the sheet
            // closes either way.
            if (!SessionManager.isUserEmailConfirmed(requireActivity())) {
                ConfirmEmailActivity.start(requireActivity())
                dismiss()
                return@setOnClickListener
            }
            // Uses the activity's fragment manager, not this sheet's, because the sheet is
            // dismissed right after and the added fragment must outlive it.
            requireActivity().supportFragmentManager.beginTransaction().apply {
                // The four animations are, in order, enter and exit, then the pop enter and pop
                // exit used when back pops the entry added below.
                setCustomAnimations(
                    R.anim.slide_in_bottom,
                    android.R.anim.fade_out,
                    android.R.anim.fade_in,
                    R.anim.slide_out_bottom
                )
                add(R.id.fragment_container, ShareFragment.newInstance(item))
                addToBackStack(null)
                commit()
            }
            dismiss()
        }

        // Unlike btnShare, this path does no email check.
        view.findViewById<TextView>(R.id.btnShareToTopic).setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    R.anim.slide_in_bottom,
                    android.R.anim.fade_out,
                    android.R.anim.fade_in,
                    R.anim.slide_out_bottom
                )
                add(R.id.fragment_container, ShareToTopicFragment.createWithItem(item))
                addToBackStack(null)
                commit()
            }
            dismiss()
        }

        view.findViewById<TextView>(R.id.btnShareLink).setOnClickListener {
            // Link building is asynchronous and may finish after the sheet has been dismissed or
            // detached.
            ShareUtils.buildItemShareUrl(requireContext(), item).addOnCompleteListener(object : OnCompleteListener<ShortDynamicLink> {
                override fun onComplete(task: Task<ShortDynamicLink>) {
                    // Returns early once detached, because requireActivity would throw without a
                    // host.
                    if (!isAdded) {
                        return
                    }
                    // Fall back to the item's own URL when the short link could not be built
                    val shareUrl = if (task.isSuccessful && task.result != null) {
                        task.result!!.shortLink.toString()
                    } else {
                        item.getShareUrl()
                    }
                    ShareUtils.showItemBottomSheet(requireActivity(), item, shareUrl, false)
                    dismiss()
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The item goes into arguments so it survives a recreation that happens before any saved
         * state exists.
         */
        fun newInstance(item: Item): ShareBottomSheet {
            return ShareBottomSheet().apply {
                arguments = bundleOf("item" to item)
            }
        }
    }
}
