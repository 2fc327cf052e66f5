/*
 * Pairs a SimplePerson with a community id, and the secondary constructor copies six profile
 * fields from an existing person. Identity is the pair of communityId and person id.
 */
package com.calderen.core.api.communities.model

import com.calderen.core.api.main.model.SimplePerson

data class CommunityMember(
        var communityId: Int
) : SimplePerson() {
    /**
     * Body property, so it is left out of the generated copy, toString and component functions.
     */
    var indexInResponse = 0

    constructor(person: SimplePerson, communityId: Int) : this(communityId) {
        this.id = person.id
        this.username = person.username
        this.name = person.name
        this.displayName = person.displayName
        this.image = person.image
        this.bio = person.bio
    }

    /**
     * Kept in step with hashCode: both use communityId and the person's id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommunityMember) return false
        if (communityId != other.communityId) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: communityId 3 and an id hash of 7 give 31*3+7 = 100.
        var result: Int = communityId
        result = 31 * result + id.hashCode()
        return result
    }

    companion object {
        const val TABLE_NAME = "community_members"
    }


}
