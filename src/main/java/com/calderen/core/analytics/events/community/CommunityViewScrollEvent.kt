/*
 * Reports scrolling within a community view, sending the community ID and name as the only two
 * parameters.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.events.AnalyticsEvent

class CommunityViewScrollEvent(
    private val communityId: Int,
    private val name: String
) : AnalyticsEvent("Community View Scroll") {

    override val parameters: Map<String, Any?>
        get() = mapOf("Community ID" to communityId, "Name" to name)
}
