/*
 * Keeps the saved search filter state, which callers read once or observe and which is replaced on
 * write.
 */
package com.calderen.core.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calderen.core.db.entity.SearchFiltersEntity
import com.calderen.core.db.entity.SearchFiltersWithCategoryEntity

@Dao
interface SearchFiltersDao {
    /**
     * Returns the first row, mapped to SearchFiltersWithCategoryEntity, or null when the table is
     * empty.
     */
    @Query("SELECT * FROM search_filters")
    fun getSearchFiltersWithCategory(): SearchFiltersWithCategoryEntity?

    @Query("SELECT * FROM search_filters")
    fun getSearchFiltersWithCategoryLiveData(): LiveData<SearchFiltersWithCategoryEntity?>

    /**
     * REPLACE removes any row with the same primary key before inserting.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSearchFilters(searchFiltersEntity: SearchFiltersEntity)

    @Query("DELETE FROM search_filters")
    fun clearAll()


}
