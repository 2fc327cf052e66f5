/*
 * A Room row in the "topics" table that Gson also fills from JSON, with several fields mapped from
 * differently named keys. It extends BaseObservable so that the like count, the comment count and
 * the liked flag, kept in private backing fields, notify data binding through their setters.
 */
package com.calderen.core.api.communities.model

import androidx.databinding.BaseObservable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.calderen.core.BR
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.Image
import com.calderen.core.api.main.model.SimplePerson
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

@Entity(tableName = Topic.TABLE_NAME, indices = [(Index("id"))])
data class Topic(
    @PrimaryKey
    var id: Int,
    var communityId: Int,
    var communityTitle: String,
    var communityMemberStatus: String,
    var name: String,
    var creator: SimplePerson,
    @SerializedName("coverPhoto")
    var coverImage: Image? = null,
    var content: Content? = null,
    @SerializedName("createdAt")
    var createdDate: LocalDateTime,
    @SerializedName("lastActivityAt")
    var lastActivityDate: LocalDateTime,
    @SerializedName("estLikesCount")
    private var likesCount: Int = 0,
    @SerializedName("estCommentsCount")
    private var commentsCount: Int = 0,
    var isPinned: Boolean = false,
    @SerializedName("isLiked")
    private var _isLiked: Boolean = false,
    var isActive: Boolean = true,
    var isSubscribed: Boolean = false,
    var isNotificationEnabled: Boolean = false,
    var isEdited: Boolean = false,
    var canonicalUrl: String = ""
) : BaseObservable() {
    // Room does not store this field, so a topic loaded from the database always has it false.
    @Ignore
    var feedItem: Boolean = false

    // Declared outside the constructor, so data class copy and toString leave it out.
    var lastFetched: Long = 0

    // WEB_URL and canonicalUrl are joined exactly as they are, with no separator added.
    val shareUrl get() = BunzApi.WEB_URL + canonicalUrl

    // Counters and like state notify data binding observers when changed
    fun getLikesCount() = likesCount

    fun setLikesCount(likesCount: Int) {
        this.likesCount = likesCount
        notifyPropertyChanged(BR.likesCount)
    }

    fun getCommentsCount() = commentsCount

    fun setCommentsCount(commentsCount: Int) {
        this.commentsCount = commentsCount
        notifyPropertyChanged(BR.commentsCount)
    }

    // Gson reads the private _isLiked field from the "isLiked" key, and this property wraps it for
    // binding, whose change id is BR.liked.
    var isLiked: Boolean
        get() = _isLiked
        set(value) {
            _isLiked = value
            notifyPropertyChanged(BR.liked)
        }

    // Two topics are equal when their ids match, whatever their other fields hold.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        other as Topic

        return id == other.id
    }

    companion object {
        const val TABLE_NAME = "topics"
    }
}
