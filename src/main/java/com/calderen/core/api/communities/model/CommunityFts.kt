package com.calderen.core.api.communities.model

import androidx.room.Entity
import androidx.room.Fts4

/**
 * External-content FTS4 index over the titles of the communities table.
 */
@Fts4(contentEntity = Community::class)
@Entity(tableName = "communitiesFts")
data class CommunityFts(
    var title: String
)
