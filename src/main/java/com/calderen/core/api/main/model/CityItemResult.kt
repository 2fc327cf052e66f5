/*
 * Holds paging cursors and the last fetch time for one item list, and says when that list needs
 * refetching.
 */
package com.calderen.core.api.main.model

import com.calderen.core.api.main.response.ItemsResponse

import java.util.concurrent.TimeUnit

data class CityItemResult(var cursor: String?, var adCursor: String?,
                          val hasMore: Boolean = false, val lastFetched:Long = 0) {
    var id : Int = 0
    var meta: ItemsResponse.Meta? = null
    fun shouldFetch(now: Long): Boolean {
        val diff = now - lastFetched
        // The gap must be over 60000 ms, so with the default lastFetched of 0 any current epoch
        // time passes.
        return diff > TimeUnit.MINUTES.toMillis(1)
    }
}
