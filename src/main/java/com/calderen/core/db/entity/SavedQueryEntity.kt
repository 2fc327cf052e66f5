package com.calderen.core.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A saved search query text.
 */
@Entity(tableName = "saved_queries")
data class SavedQueryEntity(
    @PrimaryKey var id: String,
    var text: String?
)
