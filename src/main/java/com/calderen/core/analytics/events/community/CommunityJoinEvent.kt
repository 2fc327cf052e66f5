/*
 * Reports joining a community, with its ID and name as parameters.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.events.AnalyticsEvent

class CommunityJoinEvent(
    private val communityId: Int,
    private val name: String,
    private val source: StatSource
) : AnalyticsEvent("Community Join") {

    override val parameters: Map<String, Any?>
        get() = mapOf(
            "Community ID" to communityId,
            "Name" to name,
            "Source" to source.value
        )
}
