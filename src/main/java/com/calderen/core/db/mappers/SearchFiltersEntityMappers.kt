/*
 * Converts saved search filters between their database entity and the API model. Reading takes the
 * joined entity, where categories arrive as resolved objects beside the row. Writing keeps only
 * the category keys, so a saved row regains its categories only through that join.
 */
package com.calderen.core.db.mappers

import com.calderen.core.api.main.model.search.SearchFilters
import com.calderen.core.db.entity.SearchFiltersEntity
import com.calderen.core.db.entity.SearchFiltersWithCategoryEntity

object SearchFiltersEntityMappers {

    /**
     * Every field is copied from the inner entity except category and defaultCategory, which come
     * from the wrapper's joined category objects.
     */
    fun mapToSearchFilters(searchFiltersWithCategoryEntity: SearchFiltersWithCategoryEntity): SearchFilters {
        return SearchFilters(
            distance = searchFiltersWithCategoryEntity.searchFiltersEntity.distance,
            defaultDistance = searchFiltersWithCategoryEntity.searchFiltersEntity.defaultDistance,
            coords = searchFiltersWithCategoryEntity.searchFiltersEntity.coords,
            defaultCoords = searchFiltersWithCategoryEntity.searchFiltersEntity.defaultCoords,
            cityName = searchFiltersWithCategoryEntity.searchFiltersEntity.cityName,
            defaultCityName = searchFiltersWithCategoryEntity.searchFiltersEntity.defaultCityName,
            acceptsBtz = searchFiltersWithCategoryEntity.searchFiltersEntity.acceptsBtz,
            category = searchFiltersWithCategoryEntity.category,
            defaultCategory = searchFiltersWithCategoryEntity.defaultCategory,
            sortType = searchFiltersWithCategoryEntity.searchFiltersEntity.sortType,
            sortUserType = searchFiltersWithCategoryEntity.searchFiltersEntity.sortUserType
        )
    }

    /**
     * Categories collapse to their keys, and a null category stores a null key. All other fields
     * are copied unchanged.
     */
    fun mapToSearchFiltersEntity(searchFilters: SearchFilters): SearchFiltersEntity {
        return SearchFiltersEntity(
            distance = searchFilters.distance,
            defaultDistance = searchFilters.defaultDistance,
            coords = searchFilters.coords,
            defaultCoords = searchFilters.defaultCoords,
            cityName = searchFilters.cityName,
            defaultCityName = searchFilters.defaultCityName,
            acceptsBtz = searchFilters.acceptsBtz,
            categoryKey = searchFilters.category?.key,
            defaultCategoryKey = searchFilters.defaultCategory?.key,
            sortType = searchFilters.sortType,
            sortUserType = searchFilters.sortUserType
        )
    }
}
