package com.calderen.core.db.entity

import androidx.room.Entity
import androidx.room.Fts3

/**
 * External-content FTS3 index over CommunityEntity; title must be a column there.
 */
@Fts3
@Entity(
    contentEntity = CommunityEntity::class
)
data class CommunityFtsEntity (
    var title: String
)
