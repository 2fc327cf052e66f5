package com.calderen.core.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the saved_searches table, which SavedSearchDao reads and writes as SavedSearch.
 */
@Entity(tableName = "saved_searches")
data class SavedSearchEntity(
    @PrimaryKey var id: String,
    var createdDate: String?,
    var searchParams: String?,
    var title: String?,
    var cityName: String?,
    var cursor: Int
)
