/*
 * Reports switching tabs on a community's info screen. It sends the community ID, name and whether
 * the community is the user's own.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.events.AnalyticsEvent

class CommunityInfoSwitchTabEvent(
    private val communityId: Int,
    private val name: String,
    private val myCommunity: Boolean,
    private val isInfo: Boolean
) : AnalyticsEvent("Community Info Switch Tabs") {

    override val parameters: Map<String, Any?>
        get() = mapOf(
            "Community ID" to communityId,
            "Name" to name,
            "My Community" to myCommunity,
            "Type" to if (isInfo) "Info" else "Members"
        )
}
