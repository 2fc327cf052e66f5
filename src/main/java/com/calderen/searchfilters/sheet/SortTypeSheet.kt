/*
 * Bottom sheet for choosing between relevance and recency sorting with a radio group. It seeds
 * selectedSortType from the view model's filtersData, checks the matching button, and updates the
 * selection as the user switches buttons. On confirm it dismisses, then updates the sort type,
 * saves and refetches the saved search only if the choice differs from filtersData.
 */
package com.calderen.searchfilters.sheet

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.FragmentManager
import com.calderen.R
import com.calderen.core.api.main.model.search.SearchFilters

class SortTypeSheet : SearchFiltersSheet(R.layout.layout_search_filters_sort_type) {
    companion object {
        private val TAG = SortTypeSheet::class.java.simpleName

        fun show(fragmentManager: FragmentManager) {
            SortTypeSheet().show(fragmentManager, TAG)
        }
    }

    /**
     * Holds one of the SearchFilters sort constants; it is null when filtersData has no value yet,
     * which makes onConfirm a no-op unless a button is picked.
     */
    private var selectedSortType: Int? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.txt_filter_sort)
        bindRadioGroup()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onConfirm() {
        super.onConfirm()
        selectedSortType?.takeIf { isSelectionChanged() }?.let { type ->
            viewModel.updateSortType(type)
            viewModel.saveChanges()
            viewModel.fetchSavedSearch()
        }
    }

    private fun isSelectionChanged(): Boolean {
        return viewModel.filtersData.value?.sortType != selectedSortType
    }

    private fun bindRadioGroup() {
        val radioGroup = binding?.filtersContent?.findViewById<RadioGroup>(R.id.rg_search_type)
        // Read and applied before the listener is attached, so checking the initial button does
        // not pass through the listener.
        selectedSortType = viewModel.filtersData.value?.sortType
        selectedSortType?.let {
            // A sort type other than these two constants leaves no button checked.
            when (it) {
                SearchFilters.SORT_BY_RELEVANCE -> radioGroup?.findViewById<RadioButton>(R.id.rb_search_type_most_relevant)?.isChecked = true
                SearchFilters.SORT_BY_RECENT -> radioGroup?.findViewById<RadioButton>(R.id.rb_search_type_most_recent)?.isChecked = true
            }
        }
        radioGroup?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_search_type_most_relevant -> {
                    selectedSortType = SearchFilters.SORT_BY_RELEVANCE
                }

                R.id.rb_search_type_most_recent -> {
                    selectedSortType = SearchFilters.SORT_BY_RECENT
                }
            }
        }
    }

    // Nothing is cached for this sheet.
    override fun clearViewCache() {
    }
}
