/*
 * Stores community members so getCommunityMembers can return them in server order, with
 * upsertMembers writing a batch inside one transaction. Each member is inserted if new and
 * otherwise overwritten whole.
 */
package com.calderen.core.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.calderen.core.api.communities.model.CommunityMember

@Dao
abstract class CommunityMemberDao {
    /**
     * Highest stored position across the whole table, not within one community.
     */
    @Query("SELECT MAX(indexInResponse) FROM community_members")
     abstract fun getMaxIndexInResponse(): Int

    /**
     * Returns the community's stored members in the server's order (indexInResponse).
     */
    @Query("SELECT * FROM community_members WHERE communityId = :communityId ORDER BY indexInResponse ASC")
    abstract fun getCommunityMembers(communityId: Int): LiveData<List<CommunityMember>>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertCommunityMember(topic: CommunityMember): Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateCommunityMember(topic: CommunityMember)

    @Transaction
    open fun upsertMembers(members: List<CommunityMember>) {
        members.forEach { upsertMember(it) }
    }

    @Transaction
    open fun upsertMember(member: CommunityMember) {
        // An ignored insert returns -1; the member is then overwritten in full by primary key,
        // with no merging of fields.
        val result = insertCommunityMember(member)
        if(result == -1L){
            updateCommunityMember(member)
        }
    }

    @Query("DELETE FROM community_members")
    abstract fun clearAll()
}
