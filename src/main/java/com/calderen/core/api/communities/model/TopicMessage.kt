/*
 * A message in a topic, stored in Room's "topic_messages" table and read from JSON with sentAt and
 * receivedAt keys. Messages composed on this device come from the short constructor, and
 * SourceConverter stores Source as an int.
 */
package com.calderen.core.api.communities.model

import androidx.core.util.ObjectsCompat
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.calderen.core.api.main.model.SimplePerson
import com.google.gson.annotations.SerializedName
import java.util.UUID
import org.threeten.bp.LocalDateTime

@Entity(
    tableName = TopicMessage.TABLE_NAME,
    indices = [(Index("topicId")), (Index("receivedDate"))]
)
@TypeConverters(TopicMessage.SourceConverter::class)
data class TopicMessage(
    @PrimaryKey
    var id: Int = 0,
    var topicId: Int = 0,
    var type: String,
    var text: String? = null,
    var sender: SimplePerson,
    var memberStatus: String,
    @SerializedName("sentAt")
    var sentDate: LocalDateTime,
    @SerializedName("receivedAt")
    var receivedDate: LocalDateTime? = null,
    var state: Int = SUCCESS,
    var source: Source? = null,
    var content: Content? = null,
    var imageId: Int = 0
) {
    // The id is the hashCode of a random UUID, so it may be negative. memberStatus is fixed to
    // "member", the state is PENDING and the source is SENT. receivedDate stays null, so isSent()
    // is false until a receipt time is set.
    constructor(
        topicId: Int,
        sender: SimplePerson,
        text: String?,
        type: String,
        sentDate: LocalDateTime
    ) : this(
        UUID.randomUUID().hashCode(),
        topicId,
        type,
        text,
        sender,
        "member",
        sentDate,
        state = PENDING,
        source = Source.SENT
    )

    // Room does not store this field, so a message read back from the database has it null.
    @Ignore
    var clientId: String? = null

    // A pending local message and a server copy with the same sender and sentDate compare equal
    // even though their ids differ.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        other as TopicMessage

        return sender == other.sender && sentDate == other.sentDate
    }

    override fun hashCode(): Int {
        return ObjectsCompat.hash(id, type, sender, sentDate, receivedDate, text, state, source, content)
    }

    fun isArticle() = type == TYPE_ARTICLE
    fun isText() = type == TYPE_TEXT
    fun isMedia() = type == TYPE_MEDIA
    fun isSent() = receivedDate != null

    class SourceConverter {
        @TypeConverter
        fun fromSource(source: Source) = source.ordinal

        /**
         * SENT is stored as 0 and RECEIVED as 1. On reading, any other number, such as 5, becomes
         * RECEIVED. Reordering the enum would swap what the stored values mean.
         */
        @TypeConverter
        fun toSource(ordinal: Int): Source {
            return if (ordinal == Source.SENT.ordinal) Source.SENT else Source.RECEIVED
        }
    }

    enum class Source {
        SENT,
        RECEIVED
    }

    companion object {
        const val SUCCESS = 0
        const val PENDING = 1
        const val FAILED = 2

        const val TYPE_ARTICLE = "article"
        const val TYPE_TEXT = "text"
        const val TYPE_MEDIA = "media"

        const val TABLE_NAME = "topic_messages"
    }
}
