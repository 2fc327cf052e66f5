package com.calderen.core.db.entity

import androidx.room.Entity
import androidx.room.Fts4

/**
 * External-content FTS4 index over CommunityEntity; title must be a column there.
 */
@Fts4(contentEntity = CommunityEntity::class)
@Entity
data class CommunityFtsEntity (
    var title: String
)
