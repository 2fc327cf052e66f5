/*
 * Caches messages per topic. upsertMessages writes server batches inside one transaction,
 * inserting new ids and fully overwriting existing ones.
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
import com.calderen.core.api.communities.model.TopicMessage

@Dao
abstract class TopicMessageDao {
    /**
     * There is no ORDER BY, so message order is whatever SQLite returns.
     */
    @Query("SELECT * FROM topic_messages WHERE TopicId = :topicId")
    abstract fun getMessagesForTopic(topicId: Int): LiveData<List<TopicMessage>>

    /**
     * Returns how many rows were deleted; only rows of the topic whose sent_at equals 1 are
     * removed.
     */
    @Query("DELETE FROM topic_messages WHERE TopicId = :topicId and sent_at = 1")
    abstract fun deleteSentTopicMessages(topicId: Int): Int

    @Query("SELECT * FROM topic_messages WHERE _id = :id")
    abstract fun getMessage(id: Int): LiveData<TopicMessage>

    @Query("DELETE FROM topic_messages")
    abstract fun clearAll()

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertMessage(message: TopicMessage): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertMessages(posts: List<TopicMessage>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateMessages(posts: List<TopicMessage>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateMessage(message: TopicMessage)

    @Delete
    abstract fun deleteMessage(message: TopicMessage)

    @Transaction
    open fun upsertMessages(messages: List<TopicMessage>) {
        messages.forEach { upsertMessage(it) }
    }

    @Transaction
    open fun upsertMessage(message: TopicMessage) {
        // A -1 from the ignored insert means the id exists, so the message is updated in place
        // instead.
        val result = insertMessage(message)
        if(result == -1L){
            updateMessage(message)
        }
    }
}
