/*
 * Shows a bottom sheet of community options bound to the activity-scoped CommunityViewModel2, so
 * it sees the same community as its host activity. The second option opens a report screen for
 * that community and then closes the sheet.
 */
package com.calderen.fragment.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.calderen.activity.ReportActivity
import com.calderen.community.viewmodel.CommunityViewModel2
import com.calderen.databinding.CommunityOptionsBinding
import com.calderen.fragment.CachedBottomSheetFragment
import com.calderen.util.EventHandler

class CommunityOptionsFragment : CachedBottomSheetFragment() {

    companion object {
        fun newInstance() = CommunityOptionsFragment()
    }

    private val optionsViewModel: CommunityViewModel2 by activityViewModels()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val binding = CommunityOptionsBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = this
            it.viewModel = this.optionsViewModel
            it.handler = EventHandler()
        }

        // Read once when the view is built, so the report click uses the community held at that
        // moment, not any later change in the view model.
        val community = optionsViewModel.getCommunity()

        binding.secondOption.setOnClickListener {
            ReportActivity.reportCommunity(requireActivity(), community!!)
            dismiss()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
