/*
 * Paging summary of an ad feed page: the total count, the item and ad cursors, whether more pages
 * exist, plus optional meta data.
 */
package com.calderen.core.api.main.model

import com.calderen.core.api.main.response.ItemsResponse

data class AdPageData(val totalCount: Int, val cursor: String?, val adCursor: String?, val hasMore: Boolean) {

    /**
     * Declared outside the constructor, so equals, hashCode and toString all ignore it, and two
     * pages that differ only in meta are equal.
     */
    var meta: ItemsResponse.Meta? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdPageData) return false

        if (totalCount != other.totalCount) return false
        if (cursor != other.cursor) return false
        if (adCursor != other.adCursor) return false
        if (hasMore != other.hasMore) return false

        return true
    }

    override fun hashCode(): Int {
        var result = totalCount
        result = 31 * result + (cursor?.hashCode() ?: 0)
        result = 31 * result + (adCursor?.hashCode() ?: 0)
        // hasMore adds 1 when true and 0 when false.
        result = 31 * result + (if (hasMore) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "AdPageData(totalCount=$totalCount, cursor=$cursor, adCursor=$adCursor, hasMore=$hasMore)"
    }

}
