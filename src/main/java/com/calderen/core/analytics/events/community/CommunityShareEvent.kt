/*
 * Reports a community share, sending the community ID, its name and the share destination as
 * parameters each time the map is read.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.events.AnalyticsEvent

class CommunityShareEvent(
    private val communityId: Int,
    private val name: String,
    private val destination: String
) : AnalyticsEvent("Community Share") {

    override val parameters: Map<String, Any?>
        get() = mapOf(
            "Community ID" to communityId,
            "Name" to name,
            "Destination" to destination
        )
}
