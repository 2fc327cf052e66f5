/*
 * Requests from the filters screen to open categories, location or sort.
 */
package com.calderen.feature.searchfilters

interface SearchFiltersListener {
    fun onCategoriesSelected()

    fun onLocationSelectRequested()

    fun onSortSelected()
}
