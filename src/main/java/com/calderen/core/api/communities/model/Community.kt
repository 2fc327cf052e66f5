/*
 * Community model filled from JSON, with @SerializedName mapping server keys such as costBtz and
 * estMemberCount onto local names. Membership is a plain string in memberStatus. isAdmin,
 * isCreator, isJoined and isMember read it, and setAsMember writes it, all comparing against the
 * companion's status constants. Equality uses id alone.
 */
package com.calderen.core.api.communities.model

import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.Image
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.util.BtzUtils
import com.google.gson.annotations.SerializedName
import java.math.BigInteger
import org.threeten.bp.LocalDateTime

data class Community(
        var id: Int,
        var title: String = "",
        var description: String? = null,
        @SerializedName("costBtz")
        var joinCost: BigInteger? = null,
        @SerializedName("coverPhoto")
        var bannerImage: Image? = null,
        var isHidden: Boolean = false,
        var isActive: Boolean = true,
        var isPrivate: Boolean = false,
        var isPopular: Boolean = false,
        var isSuggested: Boolean = false,
        @SerializedName("createdAt")
        var createdDate: LocalDateTime? = null,
        var memberStatus: String = "",

        @SerializedName("estMemberCount")
        var memberCount: Int = 0,
        @SerializedName("estMembers")
        var memberCountTxt: String = "",
        @SerializedName("estLastHourActivityCount")
        var lastHourActivityCount: Int = 0,
        @SerializedName("estTopicCount")
        var topicCount: Int = 0,
        var owner: SimplePerson? = null,
        var canonicalUrl: String = ""
) {
    /**
     * Declared outside the primary constructor, so it is left out of the generated copy, toString
     * and component functions.
     */
    var lastFetched: Long = 0L

    /**
     * Builds a partial community from a Topic's id, title and member status; every other field
     * keeps its default.
     */
    constructor(topic: Topic) : this(
            id = topic.communityId,
            title = topic.communityTitle,
            memberStatus = topic.communityMemberStatus
    )

    /**
     * Base web URL plus canonicalUrl; with the empty default this is just the base URL.
     */
    val shareUrl:String get() = BunzApi.WEB_URL + canonicalUrl
    val joinCostForDisplay:BigInteger get() = BtzUtils.divideToDisplay(joinCost)

    fun isAdmin(): Boolean {
        return memberStatus == STATUS_ADMIN
    }

    fun isCreator(): Boolean {
        return memberStatus == STATUS_CREATOR
    }

    /**
     * True for member, admin and creator; not_member, removed and an empty status all give false.
     */
    val isJoined: Boolean get() {
        return memberStatus == STATUS_MEMBER || memberStatus == STATUS_ADMIN || memberStatus == STATUS_CREATOR
    }

    /**
     * Only the plain member status counts here, so an admin or creator is joined yet not a member.
     */
    val isMember: Boolean get() {
        return memberStatus == STATUS_MEMBER
    }

    fun setAsMember() {
        memberStatus = STATUS_MEMBER
    }

    // Communities are equal when their ids match
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Community) return false
        return id == other.id
    }

    companion object {
        const val STATUS_NOT_MEMBER = "not_member" // Not yet joined
        const val STATUS_MEMBER = "member"
        const val STATUS_ADMIN = "admin"
        const val STATUS_CREATOR = "creator" // Creator
        const val STATUS_REMOVED = "removed"

        const val TABLE_NAME = "communities"
    }
}
