/*
 * Room relation result that loads a filter row together with the Category rows that its
 * categoryKey and defaultCategoryKey columns point to.
 */
package com.calderen.core.db.entity

import androidx.room.Embedded
import androidx.room.Relation
import com.calderen.core.api.main.model.Category

/**
 * Each category is null when its key is null or matches no row.
 */
data class SearchFiltersWithCategoryEntity (
    @Embedded val searchFiltersEntity: SearchFiltersEntity,
    @Relation(
        parentColumn = "categoryKey",
        entityColumn = Category.PRIMARY_KEY_NAME
    )
    val category: Category?,
    @Relation(
        parentColumn = "defaultCategoryKey",
        entityColumn = Category.PRIMARY_KEY_NAME
    )
    val defaultCategory: Category?
)
