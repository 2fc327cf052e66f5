/*
 * Caches community rows and serves the joined, active and suggested lists as LiveData, paged
 * DataSource factories or plain lists. Server data enters through upsertCommunities, which inserts
 * new ids and, for existing ones, merges the stored popular, suggested and fetch-time values
 * before overwriting the row. The clear and refresh helpers read a list with a Sync query and
 * then, row by row, either clear one flag and update or delete, so some rows survive with a flag
 * cleared.
 */
package com.calderen.core.db.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.calderen.core.api.communities.model.Community

@Dao
abstract class CommunityDao {
    /**
     * Capped at 100 rows, so the clear helpers that use it touch at most 100 communities per call.
     */
    @Query("Select * from communities where is_active is 1 and is_joined is 0 LIMIT 100")
    abstract fun getActiveCommunitiesSync(): List<Community>
    /**
     * The 100-row cap applies to the whole paged result, not to each page.
     */
    @Query("Select * from communities where is_active is 1 and is_joined is 0 ORDER BY last_fetched DESC LIMIT 100")
    abstract fun getActiveCommunities(): DataSource.Factory<Int, Community>

    @Query("Select * from communities where is_suggested is 1 LIMIT 100")
    abstract fun getSuggestedCommunitiesSync(): List<Community>
    @Query("Select * from communities where is_suggested is 1 LIMIT :limit")
    abstract fun getSuggestedCommunitiesLive(limit: Int): LiveData<List<Community>>

    @Query("SELECT * FROM communities WHERE is_joined is 1 AND is_active is 1")
    abstract fun getMyCommunitiesLive(): LiveData<List<Community>>

    @Query("SELECT * FROM communities WHERE is_joined is 1")
    abstract fun getMyCommunities(): DataSource.Factory<Int, Community>

    @Query("SELECT * FROM communities WHERE _id = :id")
    abstract fun getCommunityLive(id: Int): LiveData<Community>
    @Query("SELECT * FROM communities WHERE _id = :id")
    abstract fun getCommunity(id: Int): Community?

    @Query("SELECT count(*) FROM communities WHERE is_active is 1 AND is_joined is 0")
    abstract fun getActiveCommunitiesCount(): LiveData<Int>

    @Query("SELECT count(*) FROM communities WHERE is_active is 1 AND is_joined is 1")
    abstract fun getMyCommunitiesCount(): LiveData<Int>

    /**
     * Rows whose primary key already exists are skipped and the stored version stays unchanged;
     * upsertCommunities is the path that overwrites.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertCommunities(topics: List<Community>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertCommunitiesIgnore(topics: List<Community>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertCommunity(community: Community)

    /**
     * Returns the new rowid, or -1 when the id already exists; upsertCommunity relies on that -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertCommunityIgnore(community: Community): Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateCommunity(community: Community)

    @Delete
    abstract fun deleteCommunity(community: Community)

    @Delete
    abstract fun deleteCommunities(communities: List<Community>)

    @Query("delete from communities")
    abstract fun clearAll()

    /**
     * The query is bound as a LIKE pattern exactly as given, so callers add the % wildcards;
     * SQLite's LIKE ignores ASCII case by default.
     */
    @Query("SELECT * FROM communities WHERE is_joined is 1 AND is_active is 1 AND title LIKE :query ORDER BY last_fetched DESC")
    abstract fun getMyCommunities(query: String): DataSource.Factory<Int, Community>

    @Query("Delete from communities where is_joined is 1 AND is_active is 0")
    abstract fun clearMyCommunities()

    /**
     * Joined suggested communities keep their row with isSuggested cleared; unjoined ones are
     * deleted even when they are also popular.
     */
    open fun clearSuggestedCommunities(){
        val communities = getSuggestedCommunitiesSync()
        communities.forEach {
            if(it.isJoined){
                it.isSuggested = false
                updateCommunity(it)
            }else{
                deleteCommunity(it)
            }
        }
    }

    /**
     * Joined active rows keep their row with isPopular cleared; other rows are deleted unless they
     * are still suggested.
     */
    open fun clearActiveCommunities(){
        val communities = getActiveCommunitiesSync()
        communities.forEach {
            if(it.isJoined && it.isActive){
                it.isPopular = false
                updateCommunity(it)
            }else if(!it.isSuggested){
                deleteCommunity(it)
            }
        }
    }

    /**
     * Unlike clearSuggestedCommunities, this only clears the flag on joined rows and deletes
     * nothing.
     */
    open fun refreshSuggestedCommunities(){
        val communities = getSuggestedCommunitiesSync()
        communities.forEach {
            if(it.isJoined){
                it.isSuggested = false
                updateCommunity(it)
            }
        }
    }

    /**
     * Room runs the whole loop in one transaction, so an exception partway through rolls back the
     * entire batch.
     */
    @Transaction
    open fun upsertCommunities(communities: List<Community>) {
        communities.forEach { upsertCommunity(it) }
    }

    @Transaction
    open fun upsertCommunity(community: Community) {
        val result = insertCommunityIgnore(community)
        if(result == -1L){
            val item = getCommunity(community.id)
            if(item != null){
                // Flags only widen here: a stored true survives an incoming false. For example,
                // stored isPopular=true with incoming false is written as true.
                if(!community.isPopular)
                    community.isPopular = item.isPopular
                if(!community.isSuggested){
                    community.isSuggested = item.isSuggested
                }
                // An incoming lastFetched of 0 counts as unset and takes the stored time; every
                // other field, isJoined included, takes the incoming value.
                if(community.lastFetched == 0L){
                    community.lastFetched = item.lastFetched
                }
            }
            updateCommunity(community)
        }
    }


}
