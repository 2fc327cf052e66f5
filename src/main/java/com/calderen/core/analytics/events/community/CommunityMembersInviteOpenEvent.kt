/*
 * Reports opening the member invite flow, logging only where it was opened from, by the source's
 * value string.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.events.AnalyticsEvent

class CommunityMembersInviteOpenEvent(val source: StatSource) :
    AnalyticsEvent("Community Members Invite Open") {

    override val parameters: Map<String, Any?>
        get() = mapOf("Source" to source.value)
}
