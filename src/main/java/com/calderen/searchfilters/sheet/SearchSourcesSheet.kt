/*
 * Bottom sheet for choosing a single search source from a chip group. The current source from the
 * shared view model pre-checks the matching chip, and chip changes update selectedSource through
 * the id-to-source mapper. On confirm the choice is written to the view model and saved if it
 * differs.
 */
package com.calderen.searchfilters.sheet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.calderen.R
import com.calderen.core.api.main.model.search.SearchSource
import com.calderen.util.SearchFiltersUiMappersUtils
import com.google.android.material.chip.ChipGroup

class SearchSourcesSheet : SearchFiltersSheet(R.layout.layout_search_sources_carousel) {
    companion object {
        private val TAG = SearchSourcesSheet::class.java.simpleName

        fun show(fragmentManager: FragmentManager) {
            SearchSourcesSheet().show(fragmentManager, TAG)
        }
    }

    private var selectedSource: SearchSource? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.txt_search_filters_show_me)
        bindChipGroup()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onConfirm() {
        super.onConfirm()
        // Skipped when nothing was selected or the choice equals the view model's source; no
        // refetch follows, unlike in the distance and sort sheets.
        selectedSource?.takeIf { isSelectionChanged() }?.let {
            viewModel.setSource(it)
            viewModel.saveChanges()
        }
    }

    private fun isSelectionChanged(): Boolean {
        return viewModel.getSource() != selectedSource
    }

    private fun bindChipGroup() {
        val chipGroup = binding?.filtersContent?.findViewById<ChipGroup>(R.id.cg_search_filters_sources)
        // Lets the chips wrap onto several rows instead of staying on one line.
        chipGroup?.isSingleLine = false
        selectedSource = viewModel.getSource()
        if (selectedSource != null) {
            val resourceId = SearchFiltersUiMappersUtils.searchSourceToResId(selectedSource!!)
            chipGroup?.check(resourceId)
        }
        chipGroup?.setOnCheckedChangeListener { _, checkedId ->
            selectedSource = SearchFiltersUiMappersUtils.idResToSearchSource(checkedId)
        }
    }

    // Nothing is cached for this sheet.
    override fun clearViewCache() {
    }
}
