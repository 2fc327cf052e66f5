/*
 * Base bottom sheet for the search filters: it inflates a common frame with a title, cancel and
 * done buttons, and inserts the subclass's layout into its content area. Subclasses set the title
 * and bind their controls in onViewCreated, keep a pending choice, and override onConfirm to apply
 * it after the base dismisses. The view model is scoped to the host activity, so every sheet shown
 * there and the activity share the same filter state.
 */
package com.calderen.searchfilters.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.createViewModelLazy
import com.calderen.core.repository.SearchFiltersRepo
import com.calderen.core.repository.SearchSourceRepo
import com.calderen.databinding.QuickSearchFiltersBinding
import com.calderen.feature.searchfilters.SearchFiltersViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class SearchFiltersSheet(@LayoutRes private val layoutResId: Int) : BottomSheetDialogFragment() {
    /**
     * Scoped to the activity's ViewModelStore, so the instance outlives this sheet and is shared
     * with the other sheets and the activity.
     */
    private val viewModelDelegate = createViewModelLazy(
        SearchFiltersViewModel::class,
        { requireActivity().viewModelStore },
        {
            SearchFiltersViewModel.SearchFiltersViewModelFactory(
                SearchSourceRepo.getInstance(requireContext()),
                SearchFiltersRepo.getInstance(requireContext())
            )
        }
    )

    /**
     * Valid from onCreateView until onDestroyView; callers use safe calls because it is null
     * outside that window.
     */
    protected var binding: QuickSearchFiltersBinding? = null
        private set

    protected val viewModel: SearchFiltersViewModel
        get() = viewModelDelegate.value

    private fun addContentLayout() {
        // Index 0 places the subclass's content before any children the frame layout already has.
        binding?.filtersContent?.let { it.addView(layoutInflater.inflate(layoutResId, it, false), 0) }
    }

    open fun onConfirm() {
        dismiss()
    }

    fun setTitleRes(@StringRes titleResId: Int) {
        binding?.titleView?.setText(titleResId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = QuickSearchFiltersBinding.inflate(inflater, container, false)
        val root = binding?.root
        addContentLayout()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.cancelButton?.setOnClickListener {
            dismiss()
        }
        binding?.doneButton?.setOnClickListener {
            onConfirm()
        }
    }

    // Each concrete sheet overrides this.
    open fun clearViewCache() {
        throw NullPointerException()
    }
}
