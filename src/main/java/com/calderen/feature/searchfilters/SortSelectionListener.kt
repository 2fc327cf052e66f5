/*
 * Reports a chosen position; SearchFiltersActivity applies it as the sort type.
 */
package com.calderen.feature.searchfilters

interface SortSelectionListener {
    fun onCategorySelected(position: Int)
}
