/*
 * Shows a bottom sheet that lets the user retry or delete one topic message. `newInstance` stores
 * the message id and media flag in the arguments. `onCreateView` copies the id into `messageId`
 * before any click can create the view model, so the factory gets the correct id. Each button logs
 * an analytics event carrying the retry flag, calls the view model and then closes the sheet.
 */
package com.calderen.fragment.topic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.calderen.BunzApplication
import com.calderen.community.topic.viewmodel.TopicMessageViewModel
import com.calderen.core.analytics.events.community.TopicDeleteMessageEvent
import com.calderen.core.analytics.events.community.TopicRetryMessageEvent
import com.calderen.core.repository.communities.TopicMessageRepo
import com.calderen.databinding.BottomSheetTopicMessageRetryBinding
import com.calderen.fragment.CachedBottomSheetFragment

class TopicMessageSheet : CachedBottomSheetFragment() {

    companion object {

        /**
         * `onCreateView` reads these two keys: "message_id" becomes `messageId`, and "is_media"
         * becomes the binding's `retryEnabled` flag.
         */
        fun newInstance(messageId: Int, isMedia: Boolean): TopicMessageSheet {
            val sheet = TopicMessageSheet()
            bundleOf("message_id" to messageId, "is_media" to isMedia).also {
                sheet.arguments = it
            }
            return sheet
        }
    }

    /**
     * Stays 0 until `onCreateView` copies it from a bundle; the view model is only reached from
     * click listeners, which run after that copy.
     */
    private var messageId = 0

    // The factory reads messageId when the view model is first created.
    private val viewModel: TopicMessageViewModel by viewModels {
        val repo = TopicMessageRepo.getInstance(requireActivity())
        TopicMessageViewModel.TopicMessageViewModelFactory(repo, messageId)
    }

    /**
     * Saving the id lets a recreated sheet take it from the saved state before falling back to the
     * arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("message_id", messageId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Saved state wins when present; otherwise the id comes from `newInstance`'s arguments,
        // e.g. `newInstance(42, true)` gives `messageId` 42.
        val bundle = savedInstanceState ?: requireArguments()
        messageId = bundle.getInt("message_id")
        val itemBinding = BottomSheetTopicMessageRetryBinding.inflate(inflater, container, false)
        // The media flag is always read from the arguments, never from saved state; both analytics
        // events report this same value.
        itemBinding.retryEnabled = requireArguments().getBoolean("is_media")
        itemBinding.retryMessage.setOnClickListener {
            BunzApplication.getInstance().communityAnalytics
                .track(TopicRetryMessageEvent(itemBinding.retryEnabled))
            // The sheet closes right after the request is handed to the view model, without
            // waiting for a result.
            viewModel.resendMessage()
            dismiss()
        }
        itemBinding.deleteMessage.setOnClickListener {
            BunzApplication.getInstance().communityAnalytics
                .track(TopicDeleteMessageEvent(itemBinding.retryEnabled))
            viewModel.deleteMessage()
            dismiss()
        }
        return itemBinding.root
    }
}
