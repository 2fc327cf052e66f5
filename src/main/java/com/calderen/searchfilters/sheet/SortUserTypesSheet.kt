/*
 * Bottom sheet for limiting posts to one user type through a chip group. It reads sortUserType
 * from the shared view model's filtersData, checks the mapped chip, and records the chip the user
 * picks through the id-to-user-type mapper. On confirm it dismisses and, only when the choice
 * differs from filtersData, updates and saves it without refetching.
 */
package com.calderen.searchfilters.sheet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.calderen.R
import com.calderen.util.SearchFiltersUiMappersUtils
import com.google.android.material.chip.ChipGroup

class SortUserTypesSheet : SearchFiltersSheet(R.layout.layout_sort_user_types_carousel) {
    companion object {
        private val TAG = SortUserTypesSheet::class.java.simpleName

        fun show(fragmentManager: FragmentManager) {
            SortUserTypesSheet().show(fragmentManager, TAG)
        }
    }

    private var selectedUserType: Int? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.txt_search_filters_only_show_me_posts_by)
        bindChipGroup()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onConfirm() {
        super.onConfirm()
        selectedUserType?.takeIf { isSelectionChanged() }?.let { userType ->
            viewModel.updateSortUserType(userType)
            viewModel.saveChanges()
        }
    }

    private fun isSelectionChanged(): Boolean {
        return viewModel.filtersData.value?.sortUserType != selectedUserType
    }

    private fun bindChipGroup() {
        val chipGroup = binding?.filtersContent?.findViewById<ChipGroup>(R.id.cg_search_filters_sort_user_types)
        chipGroup?.isSingleLine = false
        // Null when filtersData holds no value; then no chip is pre-checked and nothing is saved
        // unless a chip is picked.
        selectedUserType = viewModel.filtersData.value?.sortUserType
        selectedUserType?.let {
            val resourceId = SearchFiltersUiMappersUtils.sortUserTypeToResId(it)
            chipGroup?.check(resourceId)
        }
        // Attached after the initial check, so seeding the chip does not pass through the mapper.
        chipGroup?.setOnCheckedChangeListener { _, checkedId ->
            selectedUserType = SearchFiltersUiMappersUtils.idResToSortUserType(checkedId)
        }
    }

    // Nothing is cached for this sheet.
    override fun clearViewCache() {
    }
}
