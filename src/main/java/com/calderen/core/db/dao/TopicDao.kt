/*
 * Caches topics and serves the feed, subscribed and per-community lists as LiveData counts, paged
 * factories or plain lists; most of these queries see only active rows. A topic can be in the feed
 * and subscribed at once, so the clear helpers clear one flag when the other still holds and
 * delete the row otherwise. Server data enters through upsertTopics, which keeps a stored feed
 * flag and fetch time when the incoming object lacks them.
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
import com.calderen.core.api.communities.model.Topic

@Dao
abstract class TopicDao {
    @Query("SELECT * FROM topics WHERE community_Id = :communityId and is_active is 1")
    abstract fun getTopicsByCommunityId(communityId: Int): List<Topic>

    @Query("SELECT count(*) FROM topics WHERE community_Id = :communityId and is_active is 1")
    abstract fun getCommunityTopicsCount(communityId: Int): LiveData<Int>

    @Query("SELECT * FROM topics where feed_item is 1 AND is_subscribed is 1 AND is_active is 1")
    abstract fun getFeedTopicsSync(): List<Topic>

    @Query("Select * from topics where feed_item is 1 AND is_subscribed is 1 AND is_active is 1 ORDER BY last_fetched DESC")
    abstract fun getFeedTopics(): DataSource.Factory<Int, Topic>

    /**
     * Returns active topics of the community that are not subscribed, most recently fetched first,
     * 100 at most in total.
     */
    @Query("Select * from topics where CommunityId = :communityId AND is_subscribed is 0 AND is_active is 1 ORDER BY last_fetched DESC LIMIT 100 ")
    abstract fun getActiveTopicsInCommunity(communityId: Int): DataSource.Factory<Int, Topic>

    @Query("SELECT count(*) FROM topics WHERE is_active is 1 and is_subscribed is 1")
    abstract fun getSubscribedTopicsCountLive(): LiveData<Int>

    @Query("Select * from topics where is_subscribed is 1 AND is_active is 1 ORDER BY last_fetched DESC LIMIT 100")
    abstract fun getSubscribedTopics(): DataSource.Factory<Int, Topic>

    @Query("Select * from topics where is_subscribed is 1 AND is_active is 1")
    abstract fun getSubscribedTopicsSync(): List<Topic>

    @Query("SELECT count(*) FROM topics WHERE feed_item is 1 and is_active is 1")
    abstract fun getFeedTopicsCount(): LiveData<Int>

    /**
     * The query is bound as a LIKE pattern as given, so callers supply the % wildcards.
     */
    @Query("SELECT * FROM topics WHERE CommunityId = :communityId AND title LIKE :query AND is_active is 1 AND is_subscribed is 1 ORDER BY last_fetched DESC LIMIT 100")
    abstract fun getMyTopicsInCommunity(communityId: Int, query: String): DataSource.Factory<Int, Topic>

    @Query("SELECT * FROM topics WHERE CommunityId = :communityId AND is_active is 1 AND is_subscribed is 1 ORDER BY last_fetched DESC LIMIT 50")
    abstract fun getTopicsInCommunity(communityId: Int): DataSource.Factory<Int, Topic>

    /**
     * Unlike the list queries, this returns the topic whatever its active flag.
     */
    @Query("SELECT * FROM topics WHERE _id = :id")
    abstract fun getTopic(id: Int): Topic?
    @Query("SELECT * FROM topics WHERE _id = :id")
    abstract fun getTopicLive(id: Int): LiveData<Topic>

    @Query("DELETE FROM topics where CommunityId = :communityId")
    abstract fun deleteCommunityTopic(communityId: Int)

    @Query("SELECT count(*) FROM topics WHERE is_active is 1 and is_subscribed is 1 and CommunityId = :communityId  and title LIKE :query")
    abstract fun getMyTopicsInCommunityCount(communityId: Int, query: String): LiveData<Int>

    @Query("SELECT count(*) FROM topics WHERE is_active is 1 and is_subscribed is 0 and CommunityId = :communityId")
    abstract fun getActiveTopicsInCommunityCount(communityId: Int): LiveData<Int>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertTopic(topic: Topic)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertTopicIgnore(topic: Topic): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertTopics(topic: List<Topic>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateTopic(topic: Topic)

    @Delete
    abstract fun deleteTopic(topic: Topic)

    /**
     * Deletes by id without loading the row, while the entity overload matches the object's
     * primary key.
     */
    @Query("DELETE FROM topics where _id = :id")
    abstract fun deleteTopic(id: Int)

    /**
     * Subscribed active topics keep their row with feedItem cleared. Any other feed topic, such as
     * an unsubscribed one, is deleted.
     */
    open fun clearFeedTopics(){
        val topics = getFeedTopicsSync()
        topics.forEach {
            if(it.isSubscribed && it.isActive){
                it.feedItem = false
                updateTopic(it)
            }else{
                deleteTopic(it)
            }
        }
    }

    /**
     * Mirrors clearFeedTopics: active feed topics keep their row with isSubscribed cleared, and
     * the rest are deleted.
     */
    open fun clearSubscribedTopics(){
        val topics = getSubscribedTopicsSync()
        topics.forEach {
            if(it.feedItem && it.isActive){
                it.isSubscribed = false
                updateTopic(it)
            }else{
                deleteTopic(it)
            }
        }
    }

    @Transaction
    open fun upsertTopics(topics: List<Topic>) {
        topics.forEach { upsertTopic(it) }
    }

    @Transaction
    open fun upsertTopic(topic: Topic) {
        // A -1 from the ignored insert means the row exists; it is merged below and then fully
        // overwritten.
        val result = insertTopicIgnore(topic)
        if(result == -1L){
            val item = getTopic(topic.id)
            if(item != null){
                // A stored feedItem true survives an incoming false, while isSubscribed and
                // isActive take the incoming values.
                if(!topic.feedItem)
                    topic.feedItem = item.feedItem

                // An incoming lastFetched of 0 counts as unset and keeps the stored time used by
                // the last_fetched ordering.
                if(topic.lastFetched == 0L){
                    topic.lastFetched = item.lastFetched
                }
            }
            updateTopic(topic)
        }
    }

    /**
     * Removes every topic of each given community in one transaction, whatever the topic's flags.
     */
    @Transaction
    open fun deleteCommunityTopics(communities: List<Community>) {
        communities.forEach { deleteCommunityTopic(it.id) }
    }

    /**
     * Deletes only active topics of the community that are neither feed items nor subscribed;
     * inactive topics are not returned by getTopicsByCommunityId and stay.
     */
    open fun clearCommunityTopics(communityId: Int) {
        val topics = getTopicsByCommunityId(communityId)
        topics.forEach {
            if(!it.feedItem && !it.isSubscribed){
                deleteTopic(it)
            }
        }
    }

}
