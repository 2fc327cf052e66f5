/*
 * Holds the search filters being edited on a saved-search screen and saves them. The filters come
 * from the persisted repo, from a given saved search, or from the repo with a query override. Each
 * update method changes the current filters object in place and posts it again only when the value
 * differs, so observers of the filters, query and converted distance fire on real changes. Calling
 * reload drives saveResult, which checks the filters and then inserts a new search or updates the
 * one set by loadSavedSearch. saveResult has to be observed, because switchMap runs only while it
 * has active observers.
 */
package com.calderen.feature.savedsearch

import android.text.TextUtils
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.Category
import com.calderen.core.api.main.model.Location
import com.calderen.core.api.main.model.SavedSearch
import com.calderen.core.api.main.model.search.SearchFilters
import com.calderen.core.repository.SavedSearchRepo
import com.calderen.core.repository.SearchFiltersRepo
import com.calderen.core.util.network.NetworkState

class SavedSearchViewModel(
    private val savedSearchRepo: SavedSearchRepo,
    private val searchFiltersRepo: SearchFiltersRepo
) : ViewModel() {

  private val searchFilters = MutableLiveData<SearchFilters>()
  private val savedSearch = MutableLiveData<SavedSearch>()

  /**
   * Carries no data; each assignment of null acts as one save request.
   */
  private val searchFiltersTrigger = MutableLiveData<Void>()

  // Each trigger inserts a new saved search or updates the one being edited.
  val saveResult: LiveData<NetworkState> =
      Transformations.switchMap(searchFiltersTrigger) {
        // Both values are read when the trigger fires, not when they were loaded, so the latest
        // edits are the ones saved.
        val searchFilters = searchFilters.value
        val savedSearch = savedSearch.value
        // A null filters object also ends here, because its query reads as null and isEmpty treats
        // null as empty; no Stats or repo call happens.
        if (TextUtils.isEmpty(searchFilters?.query)) {
          return@switchMap MutableLiveData(NetworkState.error("Query cannot be empty"))
        }
        val cityName = this.searchFilters.value?.cityName
        // This point is reached only with a non-empty query, so the error branch below is taken
        // when the city name is null.
        return@switchMap if (cityName != null && searchFilters != null) {
          if (savedSearch == null) {
            Stats.onSavedSearchSave(searchFilters.query)
            savedSearchRepo.insertSavedSearch(cityName, searchFilters)
          } else {
            Stats.onSavedSearchEdit()
            savedSearchRepo.updateSavedSearch(savedSearch, cityName, searchFilters)
          }
        } else {
          MutableLiveData(NetworkState.error("Search filters cannot be empty"))
        }
      }

  fun reload() {
    // null is the only value a Void LiveData can hold, and setValue has to run on the main thread.
    searchFiltersTrigger.value = null
  }

  fun getConvertedDistance(): LiveData<Int> =
      Transformations.map(getSearchFiltersLiveData(), ConvertedDistanceMapper)

  fun getSearchFilters(): SearchFilters? = searchFilters.value

  fun getQuery(): LiveData<String?> =
      Transformations.map(getSearchFiltersLiveData(), QueryMapper)

  fun getSearchFiltersLiveData(): LiveData<SearchFilters> = searchFilters

  fun loadPersistedFilters() {
    // Replaces the whole filters object with the stored one, which may be null.
    searchFiltersRepo.getSearchFilters { persistedFilters ->
      searchFilters.value = persistedFilters
    }
  }

  /**
   * A null search leaves both values untouched, so a later save inserts instead of updating.
   */
  fun loadSavedSearch(search: SavedSearch?) {
    if (search == null) {
      return
    }
    savedSearch.value = search
    searchFilters.value = search.searchParams
  }

  fun loadFiltersWithQuery(extraSearchQuery: String?) {
    searchFiltersRepo.getSearchFilters { persistedFilters ->
      extraSearchQuery
          ?.takeIf { it.isNotEmpty() }
          ?.let {
            // A non-empty extra query overwrites the persisted query before posting; a null or
            // empty one keeps it, and null persisted filters drop the override.
            persistedFilters?.query = it
          }
      searchFilters.value = persistedFilters
    }
  }

  fun updateAcceptsBtz(acceptsBtz: Boolean) {
    // takeIf gives null when the value is unchanged, which skips the post. Because the same object
    // is mutated, the setValue call is what notifies observers. With no filters loaded, the safe
    // call posts null again.
    val value: Boolean? = acceptsBtz.takeIf { it != searchFilters.value?.acceptsBtz }
    value?.let {
      searchFilters.value = searchFilters.value?.apply {
        this.acceptsBtz = value
      }
    }
  }

  fun updateCategory(category: Category?) {
    // Passing null never clears the category, because null from takeIf reads the same as
    // unchanged.
    val value: Category? = category.takeIf { it != searchFilters.value?.category }
    value?.let {
      searchFilters.value = searchFilters.value?.apply {
        this.category = value
      }
    }
  }

  fun updateDistance(distance: Int) {
    val value: Int? = distance.takeIf { it != searchFilters.value?.distance }
    value?.let {
      searchFilters.value = searchFilters.value?.apply {
        // Distance is set through setDistanceForConversion here, while updateLocation assigns
        // distance directly.
        setDistanceForConversion(it)
      }
    }
  }

  /**
   * This requires coords and city. It applies when coords, distance or city differ from the
   * current filters. Coords are compared by array contents.
   */
  fun updateLocation(location: Location?) {
    if (location == null || location.coords == null || location.city == null) {
      return
    }
    // This takeIf runs on the ViewModel itself and returns it when any of the three fields differ.
    // For example, the same coords and city with distance 25 against a current 10 still applies.
    takeIf {
      !location.coords.contentEquals(searchFilters.value?.coords)
          || location.distance != searchFilters.value?.distance
          || location.city != searchFilters.value?.cityName
    }?.apply {
      searchFilters.value = searchFilters.value?.apply {
        coords = location.coords
        distance = location.distance
        cityName = location.city
      }
    }
  }

  fun updateQuery(query: String?) {
    // A null or empty query is ignored, so this method cannot clear the query.
    val value: String? = query?.takeIf { it.isNotEmpty() && it != searchFilters.value?.query }
    value?.let {
      searchFilters.value = searchFilters.value?.apply {
        this.query = it
      }
    }
  }

  fun updateSortUserType(sortUserType: Int) {
    val value: Int? = sortUserType.takeIf { it != searchFilters.value?.sortUserType }
    value?.let {
      searchFilters.value = searchFilters.value?.apply {
        this.sortUserType = it
      }
    }
  }

  /**
   * These are named Function objects for Transformations.map, which reads the filters on each
   * change.
   */
  private object ConvertedDistanceMapper : Function<SearchFilters, Int> {
    override fun apply(filters: SearchFilters): Int = filters.convertedDistance
  }

  private object QueryMapper : Function<SearchFilters, String?> {
    override fun apply(filters: SearchFilters): String? = filters.query
  }

  class Factory(
      private val savedSearchRepo: SavedSearchRepo,
      private val searchFiltersRepo: SearchFiltersRepo
  ) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and always builds a SavedSearchViewModel with the two repos, cast to the
     * requested type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SavedSearchViewModel(savedSearchRepo, searchFiltersRepo) as T
  }
}
