/*
 * Shows a bottom sheet for choosing how the community's topic list is sorted: the user's own
 * topics, newest or most active. Each choice is written to the activity-scoped
 * `CommunityTopicsViewModel`, and the sheet then closes. The current user's id is looked up on
 * first creation and saved across recreation. The "my topics" option needs that id.
 */
package com.calderen.fragment.topic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.community.topic.viewmodel.CommunityTopicsViewModel
import com.calderen.core.api.AuthUserRepo
import com.calderen.fragment.CachedBottomSheetFragment

class TopicSortSheet : CachedBottomSheetFragment() {

    companion object {

        fun newInstance(): TopicSortSheet {
            return TopicSortSheet()
        }
    }

    /**
     * Null when the repo has no current user; the "my topics" option then does nothing.
     */
    private var userId: String? = null
    private val viewModel: CommunityTopicsViewModel by activityViewModels()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("user_id", userId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_topic_sort, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh sheet asks the repo; a recreated one reuses the id saved by
        // `onSaveInstanceState`, which may be null.
        userId = if (savedInstanceState == null) {
            AuthUserRepo.getInstance().getCurrentUser(requireActivity())?.id
        } else {
            savedInstanceState.getString("user_id")
        }
        requireView().findViewById<TextView>(R.id.mySortOption).setOnClickListener {
            // With no id, the listener returns early, so the sheet stays open instead of
            // dismissing.
            userId?.let {
                viewModel.setMySort(it)
            } ?: return@setOnClickListener
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.newSortOption).setOnClickListener {
            // Newest and active sorting need no user id, so these options always apply and then
            // close the sheet.
            viewModel.setNewSort()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.activeSortOption).setOnClickListener {
            viewModel.setActiveSort()
            dismiss()
        }
    }
}
