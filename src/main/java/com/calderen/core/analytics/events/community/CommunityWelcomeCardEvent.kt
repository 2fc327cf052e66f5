/*
 * Reports a click on the community feed's welcome card. A true isDismiss logs "Dismiss" and a
 * false one logs "Discover".
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.events.AnalyticsEvent

class CommunityWelcomeCardEvent(private val isDismiss: Boolean) :
    AnalyticsEvent("Community Feed Welcome Card Click") {

    override val parameters: Map<String, Any?>
        get() = mapOf("Action" to if (isDismiss) "Dismiss" else "Discover")
}
