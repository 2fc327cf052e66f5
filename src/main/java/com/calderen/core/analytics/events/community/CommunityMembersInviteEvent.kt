/*
 * Reports a member invite for a community. Unlike most events here, both constructor properties
 * are public.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.StatType
import com.calderen.core.analytics.events.AnalyticsEvent

class CommunityMembersInviteEvent(val communityId: Int, val type: StatType) :
    AnalyticsEvent("Community Members Invite") {

    override val parameters: Map<String, Any?>
        get() = mapOf("Community ID" to communityId, "Type" to type.value)
}
