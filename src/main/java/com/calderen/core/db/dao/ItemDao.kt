/*
 * Caches posts, feed entries and the city item result. Posts enter through insertPosts or
 * upsertPost, which look up the stored row first and copy its isTrending onto the incoming object
 * before updating; insertTrendingPosts instead overwrites rows outright. updateItemContent
 * refreshes a feed entry from an updated post, and only when that entry already exists.
 */
package com.calderen.core.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.calderen.core.api.main.model.CityItemResult
import com.calderen.core.api.main.model.FeedContent
import com.calderen.core.api.main.model.Item

@Dao
abstract class ItemDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertPost(post: Item)

    @Query("SELECT * FROM posts where _id = :id limit 1")
    abstract fun getPost(id: String): Item?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updatePost(post: Item)

    @Delete
    abstract fun deletePost(post: Item)

    /**
     * There is no ORDER BY, so which row comes back is not defined when several exist.
     */
    @Query("SELECT * FROM feedcontents limit 1")
    abstract fun getPostFeedContent(): FeedContent?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertFeedContent(item: FeedContent)
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertFeedContents(items: List<FeedContent>)

    @Query("delete from posts")
    abstract fun clearAll()

    @Query("delete from feedcontents")
    abstract fun clearFeedContent()

    @Query("delete from posts where is_trending = 0")
    abstract fun clearRegularPosts()

    @Query("delete from posts where is_trending = 1")
    abstract fun clearTrendingPosts()

    @Query("SELECT * FROM feedcontents where type = :category order by date_created_at desc")
    abstract fun getFeedContentsByCategory(category: String): LiveData<List<FeedContent>>

    @Query("SELECT * FROM feedcontents where _id = :id limit 1")
    abstract fun getFeedContent(id: String): FeedContent?

    @Query("SELECT * FROM feedcontents")
    abstract fun getFeedContents(): LiveData<List<FeedContent>>

    /**
     * Clears both feed tables with two separate deletes, city item results first.
     */
    open fun clearFeedContents(){
        deleteCityItemResults()
        clearFeedContent()
    }

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateFeedContent(content: FeedContent): Int

    @Delete
    abstract fun deleteFeedContent(content: FeedContent)

    @Query("delete from cityitemresult")
    abstract fun deleteCityItemResults()

    @Query("select * from cityitemresult limit 1")
    abstract fun findCityItemResultLive(): LiveData<CityItemResult>

    /**
     * Room expands the list into one bound parameter per id; an empty list matches no rows.
     */
    @Query("select * from posts where _id in (:ids)")
    abstract fun loadById(ids: List<String>): LiveData<List<Item>>

    /**
     * Returns at most the 50 newest trending posts.
     */
    @Query("SELECT * FROM posts where is_trending = 1 order by date_created_at desc limit 50")
    abstract fun getTrendingPosts(): LiveData<List<Item>>

    @Query("SELECT * FROM posts where is_trending = 0")
    abstract fun getPosts(): List<Item>

    open fun insertPosts(posts: List<Item>){
        posts.forEach {
            val item = getPost(it.id)
            if(item == null){
                insertPost(it)
            }else{
                // The stored trending flag wins. For example, an incoming false over a stored true
                // keeps the post trending.
                it.isTrending = item.isTrending
                updatePost(it)
            }
        }
    }

    @Transaction
    open fun upsertPost(item: Item) {
        val existing = getPost(item.id)
        if(existing == null) insertPost(item)
        else {
            item.isTrending = existing.isTrending
            updatePost(item)
        }
    }

    /**
     * Only existing feed entries are rewritten: a FeedContent is built from the item, and the
     * stored category and creation date are copied onto it.
     */
    open fun updateItemContent(item: Item){
        val itemResult = getFeedContent(item.id)
        itemResult?.let {
            val feedContent = FeedContent(item)
            feedContent.category = it.category
            feedContent.createdDate = it.createdDate
            updateFeedContent(feedContent)
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(data: CityItemResult)

    /**
     * REPLACE overwrites existing posts whole, isTrending included, unlike insertPosts.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTrendingPosts(posts: List<Item>)
}
