/*
 * Inflates the community info layout through data binding and points its event variable at a
 * CommunityViewModel2 scoped to the host activity, so this fragment shows the same community state
 * the activity and its other fragments hold.
 */
package com.calderen.fragment.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import com.calderen.R
import com.calderen.databinding.EventItemBinding
import com.calderen.fragment.BaseFragment
import com.calderen.util.EventHandler
import com.calderen.community.viewmodel.CommunityViewModel2

class CommunityInfoFragment : BaseFragment() {
    private val viewModel by activityViewModels<CommunityViewModel2>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<EventItemBinding>(inflater, R.layout.fragment_community_info, container, false)
        binding.handler = EventHandler()
        // Without a lifecycle owner, LiveData values bound in the layout would not be observed,
        // and the views would not update when the view model changes.
        binding.lifecycleOwner = this
        binding.event = viewModel
        return binding.root
    }

    companion object {
        fun newInstance(): CommunityInfoFragment {
            return CommunityInfoFragment()
        }
    }
}
