package com.calderen.core.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A community row holding the title that CommunityFtsEntity indexes.
 */
@Entity
data class CommunityEntity(
    @PrimaryKey var id: Int,
    var title: String
)
