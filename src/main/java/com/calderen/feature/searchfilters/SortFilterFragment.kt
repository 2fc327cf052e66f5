/*
 * Shows a two-option sort picker, relevance or recency, with the current choice passed in through
 * fragment arguments. newInstance stores the type, and onViewCreated checks the matching radio
 * button before any listener is attached, so setting that starting state notifies no one. After
 * that, only a check made while the button is pressed is forwarded to the host activity through
 * SortSelectionListener.onCategorySelected.
 */
package com.calderen.feature.searchfilters

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.core.os.bundleOf
import com.calderen.R
import com.calderen.core.api.main.model.search.SearchFilters
import com.calderen.fragment.BaseFragment

class SortFilterFragment : BaseFragment(R.layout.fragment_search_filter_sort) {

    private var listener: SortSelectionListener? = null

    /**
     * Read from the arguments on every access; requireArguments throws if the fragment was created
     * without newInstance.
     */
    private val sortType: Int
        get() = requireArguments().getInt(ARG_SORT_TYPE)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = context as? SortSelectionListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A type other than the two known constants leaves both buttons unchecked.
        when (sortType) {
            SearchFilters.SORT_BY_RELEVANCE -> requireView().findViewById<RadioButton?>(R.id.rbRelevance)?.apply { isChecked = true }

            SearchFilters.SORT_BY_RECENT -> requireView().findViewById<RadioButton?>(R.id.rbRecency)?.apply { isChecked = true }
        }

        // Only checks made by the user's touch are reported, not programmatic ones
        requireView().findViewById<RadioButton?>(R.id.rbRecency)?.apply {
            setOnCheckedChangeListener { button, checked ->
                val isClicked = checked && button.isPressed
                notifyListener(isClicked, SearchFilters.SORT_BY_RECENT)
            }
        }
        requireView().findViewById<RadioButton?>(R.id.rbRelevance)?.apply {
            setOnCheckedChangeListener { button, checked ->
                val isClicked = checked && button.isPressed
                notifyListener(isClicked, SearchFilters.SORT_BY_RELEVANCE)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The sort type is passed to onCategorySelected; a host that does not implement the listener
     * gets nothing.
     */
    private fun notifyListener(clickedInTouchMode: Boolean, sortType: Int) {
        if (clickedInTouchMode) {
            listener?.onCategorySelected(sortType)
        }
    }

    companion object {
        private const val ARG_SORT_TYPE = "ARG_SORT_TYPE"

        fun newInstance(type: Int): SortFilterFragment {
            return SortFilterFragment().apply {
                arguments = bundleOf(ARG_SORT_TYPE to type)
            }
        }
    }
}
