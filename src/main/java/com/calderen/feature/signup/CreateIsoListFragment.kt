/*
 * Hosts the sign-up step where the user builds a list of named items, embedding
 * UserISOListFragment as a child and sharing an activity-scoped UserISOListViewModel. The view
 * model's hasItems LiveData enables the done button and gates submitInfo. A done click asks
 * CreateAccountActivity for the next page, while submitInfo copies the named items into the
 * SignUpInfo.
 */
package com.calderen.feature.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.activityViewModels
import com.calderen.R
import com.calderen.core.api.main.model.SignUpInfo
import com.calderen.core.repository.ISORepo
import com.calderen.feature.userisolist.UserISOListFragment
import com.calderen.feature.userisolist.UserISOListViewModel

class CreateIsoListFragment : BaseSignUpFragment() {

    /**
     * Activity scope lets this view model outlive the fragment and be shared with any fragment of
     * the same activity that requests it that way.
     */
    private val viewModel : UserISOListViewModel by activityViewModels {
        UserISOListViewModel.ViewModelFactory(ISORepo.getInstance(), 0)
    }

    override fun onInfoCleared(info: SignUpInfo?) {
        // This writes the current named items back into info instead of emptying it; a null info
        // is skipped.
        info?.isoItemList = viewModel.getNamedItems()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_iso_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child manager ties the embedded list to this fragment, and replace keeps a recreated
        // view from stacking a second copy.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fr_edit_iso_list, UserISOListFragment.newInstance())
        transaction.commit()

        view.findViewById<Button>(R.id.btn_create_iso_list_done).setOnClickListener {
            val hostActivity = requireActivity()
            // Clicks do nothing under any host other than CreateAccountActivity.
            if (hostActivity is CreateAccountActivity) {
                hostActivity.onNextPage()
            }
        }

        observeDoneState()

    }

    private fun observeDoneState() {
        viewModel.hasItems.observe(viewLifecycleOwner) {
            // The view-lifecycle owner only delivers values while the view exists, which is what
            // view!! depends on.
            view!!.findViewById<Button>(R.id.btn_create_iso_list_done).isEnabled = it
        }
    }

    override fun submitInfo(info: SignUpInfo?) {
        // With no items, or before hasItems has a value, info is left untouched and the listener
        // is not told.
        if (!isDoneEnabled) {
            return
        }
        info?.isoItemList = viewModel.getNamedItems()
        listener?.onInfoSubmit()
    }

    companion object {

        fun create() : CreateIsoListFragment {
            return CreateIsoListFragment()
        }
    }

    val isDoneEnabled : Boolean
        get() = viewModel.hasItems.value == true
}
