/*
 * Reads and replaces cached abuse records in the abuses table.
 */
package com.calderen.core.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calderen.core.api.main.model.Abuse

@Dao
interface AbuseDao {
    /**
     * COLLATE NOCASE makes the id match ignore letter case.
     */
    @Query("SELECT * FROM abuses WHERE _id = :id COLLATE NOCASE")
    fun getAbuses(id: String): LiveData<List<Abuse>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAbuses(abuses: List<Abuse>)
}
