/*
 * Bottom sheet that lets the user pick a search distance on a slider and applies it to the shared
 * search-filters view model. The slider works on indices into distanceValues. bindSlider seeds the
 * slider once from the view model's converted distance, then tracks user drags in
 * selectedDistance. On confirm the sheet dismisses and, only if the pick differs from the view
 * model, updates, saves and refetches.
 */
package com.calderen.searchfilters.sheet

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.calderen.R
import com.calderen.core.util.isMetric
import com.calderen.util.DisplayUtils
import com.calderen.util.SearchFiltersUtils
import com.google.android.material.slider.Slider
import java.util.Locale

class SearchDistanceSheet : SearchFiltersSheet(R.layout.layout_search_distance_slider) {
    companion object {
        private val TAG = SearchDistanceSheet::class.java.simpleName

        fun show(fragmentManager: FragmentManager) {
            SearchDistanceSheet().show(fragmentManager, TAG)
        }
    }

    /**
     * Slider positions index this list, e.g. slider value 2.0 selects distanceValues[2].
     */
    private val distanceValues = DisplayUtils.getSearchFilterDistanceValues()
    private var selectedDistance: Int? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.txt_filter_distance_long)
        bindSlider()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onConfirm() {
        super.onConfirm()
        selectedDistance?.takeIf { isSelectionChanged() }?.let { distance ->
            viewModel.updateDistanceForConversion(distance)
            viewModel.saveChanges()
            viewModel.fetchSavedSearch()
        }
    }

    private fun isSelectionChanged(): Boolean {
        return viewModel.convertedDistance.value != selectedDistance
    }

    private fun getDistanceUnit(): String {
        val locale = Locale.getDefault()
        return if (locale.isMetric()) {
            resources.getString(R.string.txt_distance_km)
        } else {
            resources.getString(R.string.txt_distance_mi)
        }
    }

    private fun formatDistanceLabel(view: TextView?, integer: Int?) {
        view?.text = String.format("%d ${getDistanceUnit()}", integer)
    }

    private fun bindSlider() {
        val distanceValueView = binding?.filtersContent?.findViewById<TextView>(R.id.tv_search_distance_value)
        val slider = binding?.filtersContent?.findViewById<Slider>(R.id.sl_search_distance)
        // One-shot observer: it takes the first delivered distance as the starting selection,
        // moves the slider and label to it, then unregisters so later view model changes don't
        // overwrite the user's edit.
        viewModel.convertedDistance.observe(viewLifecycleOwner, object : Observer<Int?> {
            override fun onChanged(integer: Int?) {
                selectedDistance = integer
                slider?.value = SearchFiltersUtils.getDistanceProgress(distanceValues, integer ?: 0)
                formatDistanceLabel(distanceValueView, integer)
                viewModel.convertedDistance.removeObserver(this)
            }
        })
        // Position set before the observer delivers; falls back to distance 0 while
        // selectedDistance is still null.
        slider?.value = SearchFiltersUtils.getDistanceProgress(distanceValues, selectedDistance ?: 0)
        slider?.addOnChangeListener { _, value, fromUser ->
            val distance = distanceValues[value.toInt()]
            formatDistanceLabel(distanceValueView, distance)
            // Programmatic moves, such as the observer's, only refresh the label; only user drags
            // change the pending selection.
            if (fromUser) {
                selectedDistance = distance
            }
        }
    }

    // Nothing is cached for this sheet.
    override fun clearViewCache() {
    }
}
