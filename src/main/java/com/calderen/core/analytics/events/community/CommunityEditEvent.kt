/*
 * Reports a community edit step. The action's value goes into the event name, while the community
 * ID is the only parameter.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.StatAction
import com.calderen.core.analytics.events.AnalyticsEvent

class CommunityEditEvent(private val communityId: Int, action: StatAction) :
    AnalyticsEvent("Community Edit ${action.value}") {

    override val parameters: Map<String, Any?>
        get() = mapOf("Community ID" to communityId)
}
