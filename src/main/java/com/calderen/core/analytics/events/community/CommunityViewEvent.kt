/*
 * Reports a community view with its ID, name and the source's value.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.events.AnalyticsEvent

class CommunityViewEvent(
    private val communityId: Int,
    private val name: String,
    private val source: StatSource
) : AnalyticsEvent("Community View") {

    override val parameters: Map<String, Any?>
        get() = mapOf(
            "Community ID" to communityId,
            "Name" to name,
            "Source" to source.value
        )
}
