/*
 * Shows the options sheet for the topic held by the parent fragment's `TopicViewModel`, offering
 * report, edit and delete. The sheet keeps a copy of the latest topic from that view model's
 * LiveData; report and edit use that copy, and edit is forwarded to the activity-scoped
 * `CommunityViewModel2`. Delete first asks for confirmation in a dialog built on the activity.
 * Only the dialog's positive button calls `deleteTopic`. Every option also closes the sheet.
 */
package com.calderen.fragment.topic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.calderen.R
import com.calderen.activity.ReportActivity
import com.calderen.community.viewmodel.CommunityViewModel2
import com.calderen.community.topic.viewmodel.TopicViewModel
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.databinding.BottomSheetTopicOptionsBinding
import com.calderen.fragment.CachedBottomSheetFragment
import com.calderen.util.EventHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class TopicOptionsSheet : CachedBottomSheetFragment() {

    companion object {

        fun newInstance(): TopicOptionsSheet = TopicOptionsSheet()
    }

    /**
     * Null until the observer set up in `onCreateView` receives the first value; while null,
     * report and edit only close the sheet.
     */
    private var topic: Topic? = null
    // Shared with the parent fragment that shows this sheet.
    private val topicViewModel: TopicViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    })
    private val optionsViewModel by activityViewModels<CommunityViewModel2>()
    /**
     * Evaluated on first use in `onCreateView`; the cast throws if the repo returns null or a type
     * other than `SimplePerson`.
     */
    private val currentUser: SimplePerson by lazy {
        AuthUserRepo.getInstance().getCurrentUser(requireActivity()) as SimplePerson
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Tied to the view's lifecycle, so updates stop when the sheet's view is destroyed.
        topicViewModel.topic.observe(viewLifecycleOwner) {
            topic = it
        }
        val itemBinding = BottomSheetTopicOptionsBinding.inflate(inflater, container, false)
        // The layout gets the view model and a lifecycle owner so its bindings can follow LiveData
        // changes.
        itemBinding.handler = EventHandler()
        itemBinding.person = currentUser
        itemBinding.viewModel = topicViewModel
        itemBinding.lifecycleOwner = viewLifecycleOwner
        itemBinding.reportOption.setOnClickListener {
            topic?.let { ReportActivity.reportTopic(requireActivity(), it) }
            dismiss()
        }
        itemBinding.editOption.setOnClickListener {
            topic?.let { optionsViewModel.editTopic(it) }
            dismiss()
        }
        // The confirmation dialog is shown before the sheet dismisses; it belongs to the activity,
        // not to the sheet's view.
        itemBinding.deleteOption.setOnClickListener {
            showDeleteConfirmation()
            dismiss()
        }
        return itemBinding.root
    }

    /**
     * A cancel button with a null listener just closes the dialog and leaves the topic in place.
     */
    private fun showDeleteConfirmation() {
        MaterialAlertDialogBuilder(requireActivity(), R.style.AppTheme_DeleteConfirmationDialogTheme)
            .setTitle(R.string.dialog_title_delete_topic)
            .setMessage(R.string.dialog_message_delete_topic)
            .setPositiveButton(R.string.dialog_btn_txt_delete) { _, _ ->
                topicViewModel.deleteTopic()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
