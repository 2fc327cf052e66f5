/*
 * Reports a view of a community's info screen, sending the community ID, name and a flag for
 * whether the community is the user's own as parameters.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.events.AnalyticsEvent

class CommunityInfoViewEvent(
    private val communityId: Int,
    private val name: String,
    private val myCommunity: Boolean
) : AnalyticsEvent("Community Info View") {

    override val parameters: Map<String, Any?>
        get() = mapOf(
            "Community ID" to communityId,
            "Name" to name,
            "My Community" to myCommunity
        )
}
