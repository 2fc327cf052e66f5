/*
 * Room entity for the search_sources table, recording the selected search source as one of the
 * SOURCE_ codes.
 */
package com.calderen.core.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = SearchSourceEntity.TABLE_NAME)
data class SearchSourceEntity(
    val value: Int = SOURCE_TRADES
) {
    companion object {
        const val TABLE_NAME = "search_sources"
        /**
         * The codes 0 to 4 are stored in value; a new row defaults to trades.
         */
        const val SOURCE_TRADES = 0
        const val SOURCE_ISOS = 1
        const val SOURCE_USERS = 2
        const val SOURCE_TOPICS = 3
        const val SOURCE_COMMUNITIES = 4
    }
    /**
     * Set by hand, 0 unless assigned.
     */
    @PrimaryKey(autoGenerate = false)
    var id:Int = 0
}
