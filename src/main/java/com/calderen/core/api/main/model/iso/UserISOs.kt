/*
 * A person with their ISO count and items, compared and hashed by all three fields.
 */
package com.calderen.core.api.main.model.iso

import com.calderen.core.api.main.model.SimplePerson

data class UserISOs(
    val person: SimplePerson,
    val isoCount: Int,
    val isoItems: List<ISOItem>
) {
    // Only instances of exactly this class compare equal
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserISOs

        if (person != other.person) return false
        if (isoCount != other.isoCount) return false
        // List equality depends on order, so the same items in a different order make the objects
        // unequal.
        if (isoItems != other.isoItems) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes exactly the fields that equals compares, so equal objects share a hash.
        var result = person.hashCode()
        result = 31 * result + isoCount
        result = 31 * result + isoItems.hashCode()
        return result
    }
}
