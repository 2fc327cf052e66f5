/*
 * Holds one search source row, which is read with LIMIT 1 and replaced on insert.
 */
package com.calderen.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calderen.core.db.entity.SearchSourceEntity

@Dao
interface SearchSourceDao {
    /**
     * Returns null when no source has been saved.
     */
    @Query("SELECT * FROM search_sources LIMIT 1")
    fun getSearchSource(): SearchSourceEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSearchSource(searchSourceEntity: SearchSourceEntity)

    @Query("DELETE FROM search_sources")
    fun clearAll()
}
