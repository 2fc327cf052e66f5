/*
 * Caches person records in the users table and exposes all of them as LiveData.
 */
package com.calderen.core.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calderen.core.api.main.model.SimplePerson

@Dao
abstract class UserDao {
    @Query("delete from users")
    abstract fun clearAll()

    /**
     * REPLACE overwrites users whose primary key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(post: List<SimplePerson>)

    @get:Query("SELECT * FROM users")
    abstract val all: LiveData<List<SimplePerson>>

}
