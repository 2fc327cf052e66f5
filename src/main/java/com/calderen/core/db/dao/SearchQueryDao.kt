/*
 * Records recent search queries per content type and exposes each type's list as LiveData, highest
 * _id first. The default methods insert a query built from text, or from a picked community or
 * person that is kept as meta, and then trim that type's history to ten rows. Only user and
 * community histories are trimmed here; post queries are capped at 50 only when read.
 */
package com.calderen.core.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.api.main.model.search.SearchQuery
import com.calderen.core.model.SearchMeta
import com.calderen.core.model.SearchType

@Dao
interface SearchQueryDao {

    @get:Query("SELECT * FROM recent_queries WHERE content_type = 'post' order by _id desc limit 50")
    val postQueries: LiveData<List<SearchQuery>>

    @get:Query("SELECT * FROM recent_queries WHERE content_type = 'community' order by _id desc")
    val communityQueries: LiveData<List<SearchQuery>>

    @get:Query("SELECT * FROM recent_queries WHERE content_type = 'topic' order by _id desc")
    val topicQueries: LiveData<List<SearchQuery>>

    @get:Query("SELECT * FROM recent_queries WHERE content_type = 'user' order by _id desc")
    val userQueries: LiveData<List<SearchQuery>>

    @get:Query("SELECT * FROM recent_queries WHERE content_type = 'iso' order by _id desc")
    val iSOQueries: LiveData<List<SearchQuery>>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateQuery(query: SearchQuery)

    /**
     * A query with an existing primary key replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertQuery(query: SearchQuery)

    /**
     * After the insert, ids are read in descending order and everything past the tenth is deleted.
     * For example, 12 user queries give ids.subList(10, 12), which removes the last two in that
     * order.
     */
    fun insertUserQuery(query: String){
        insertQuery(SearchQuery(query, SearchType.User))
        val ids = getUserQueryIds()
        if(ids.size > 10){
            deleteQueriesFromIds(ids.subList(10, ids.size))
        }
    }

    fun insertUserQuery(item: SimplePerson){
        val searchQuery = SearchQuery(item.username, SearchType.User)
        // The picked person is stored in meta alongside the username text.
        searchQuery.meta = SearchMeta(null, item)
        insertQuery(searchQuery)
        val ids = getUserQueryIds()
        if(ids.size > 10){
            deleteQueriesFromIds(ids.subList(10, ids.size))
        }
    }

    fun insertCommunityQuery(query: String){
        insertQuery(SearchQuery(query, SearchType.Community))
        val ids = getCommunityQueryIds()
        if(ids.size > 10){
            deleteQueriesFromIds(ids.subList(10, ids.size))
        }
    }

    fun insertCommunityQuery(item: Community){
        val searchQuery = SearchQuery(item.title, SearchType.Community)
        searchQuery.meta = SearchMeta(item, null)
        insertQuery(searchQuery)
        val ids = getCommunityQueryIds()
        if(ids.size > 10){
            deleteQueriesFromIds(ids.subList(10, ids.size))
        }
    }


    @Delete
    fun deleteQuery(query: SearchQuery)

    @Query("SELECT _id FROM recent_queries where content_type = 'user' order by _id desc")
    fun getUserQueryIds(): List<String>

    @Query("SELECT _id FROM recent_queries where content_type = 'community' order by _id desc")
    fun getCommunityQueryIds(): List<String>

    /**
     * Room binds one parameter per id in the list.
     */
    @Query("DELETE FROM recent_queries WHERE _id in (:ids)")
    fun deleteQueriesFromIds(ids: List<String>)

    @Query("DELETE FROM recent_queries")
    fun clearAll()

}
