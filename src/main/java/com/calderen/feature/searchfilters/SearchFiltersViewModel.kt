/*
 * Holds the search source and search filters being edited as LiveData, loading both from their
 * repositories when constructed and writing them back in saveChanges. Each filter setter changes
 * the current filters object in place and then assigns it back to filtersData, so observers and
 * the derived LiveData below recompute. Filter setters do nothing while filtersData is still null,
 * so edits only take effect after a repository callback has delivered filters. The nested factory
 * supplies the two repositories when ViewModelProvider creates the view model.
 */
package com.calderen.feature.searchfilters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.core.api.main.model.Category
import com.calderen.core.api.main.model.Location
import com.calderen.core.api.main.model.search.SearchFilters
import com.calderen.core.api.main.model.search.SearchSource
import com.calderen.core.repository.SearchFiltersRepo
import com.calderen.core.repository.SearchSourceRepo

class SearchFiltersViewModel(
    private val sourceRepo: SearchSourceRepo,
    private val filtersRepo: SearchFiltersRepo
) : ViewModel() {
    val sourceData = MutableLiveData<SearchSource?>()
    val filtersData = MutableLiveData<SearchFilters?>()

    /**
     * Both values arrive through repository callbacks, so sourceData and filtersData stay null
     * until each repository responds.
     */
    init {
        sourceRepo.initSearchSourceIfNeededAndGet { source ->
            sourceData.value = source
        }
        filtersRepo.initSearchFiltersIfNeededAndGet { filters ->
            filtersData.value = filters
        }
    }

    // Persists the current source and filters through the repositories
    fun saveChanges() {
        // A null value is skipped, so saving before loading finishes writes nothing for that part.
        sourceData.value?.let {
            sourceRepo.replaceSearchSource(it)
        }
        filtersData.value?.let {
            filtersRepo.replaceSearchFilters(it)
        }
    }

    // Values derived from the filter data
    val filtersCount = Transformations.map(filtersData) { it?.filtersCount ?: 0 }
    val convertedDistance = Transformations.map(filtersData) { it?.convertedDistance ?: 0 }
    val sortUserType = Transformations.map(filtersData) { it?.sortUserType }
    val cityName = Transformations.map(filtersData) { it?.cityName ?: "" }
    val sortByRelevance = Transformations.map(filtersData) { it == null || it.sortType != SearchFilters.SORT_BY_RELEVANCE }
    /**
     * With no filters loaded both sides are null, so this yields false.
     */
    val distanceChanged = Transformations.map(filtersData) { it?.distance != it?.defaultDistance }
    val sortByEveryone = Transformations.map(filtersData) { it == null || it.sortUserType != SearchFilters.SORT_BY_EVERYONE }

    //filterdata getters
    fun getSortType() = filtersData.value?.sortType ?: 0
    fun getSource() = sourceData.value

    /**
     * Reloads the stored source and filters, replacing any unsaved edits held in the LiveData.
     */
    fun fetchSavedSearch() {
        sourceRepo.getSearchSource { sourceData.value = it }
        filtersRepo.getSearchFilters { filtersData.value = it }
    }

    //filterdata setters
    fun resetFilters() {
        // Changing the object alone does not notify observers; assigning the same instance back
        // through value does, and the derived mappings then rerun.
        filtersData.value = filtersData.value?.also {
            it.reset()
        }
    }

    fun updateAcceptsBtz(acceptsBtz: Boolean) {
        filtersData.value = filtersData.value?.also {
            it.acceptsBtz = acceptsBtz
        }
    }

    fun updateCategory(category: Category?) {
        filtersData.value = filtersData.value?.also {
            it.category = category
        }
    }

    fun updateDistanceForConversion(distanceForConversion: Int) {
        filtersData.value = filtersData.value?.also {
            it.setDistanceForConversion(distanceForConversion)
        }
    }

    /**
     * Nothing changes unless the location, its coords and its city are all non-null.
     */
    fun applyLocation(location: Location?, saveAsDefault: Boolean = false) {
        val coords = location?.coords
        val city = location?.city

        if (location != null && coords != null && city != null) {
            filtersData.value = filtersData.value?.also {
                it.coords = coords
                it.distance = location.distance
                it.cityName = city
                if (saveAsDefault) {
                    it.defaultCoords = coords
                    it.defaultDistance = location.distance
                    it.defaultCityName = city
                }
            }
            // This persists the search source as well as the filters, since saveChanges writes
            // both.
            if (saveAsDefault) saveChanges()
        }
    }

    fun updateSortType(sortType: Int) {
        filtersData.value = filtersData.value?.also {
            it.sortType = sortType
        }
    }

    fun updateSortUserType(sortUserType: Int) {
        filtersData.value = filtersData.value?.also {
            it.sortUserType = sortUserType
        }
    }

    //sourcedata setters
    fun setSource(newSearchSource: SearchSource) {
        sourceData.value = newSearchSource
    }



    /**
     * Builds a SearchFiltersViewModel from the given repositories whatever modelClass is
     * requested.
     */
    class SearchFiltersViewModelFactory(
        private val sourceRepo: SearchSourceRepo,
        private val filtersRepo: SearchFiltersRepo
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SearchFiltersViewModel(sourceRepo, filtersRepo) as T
        }
    }
}
