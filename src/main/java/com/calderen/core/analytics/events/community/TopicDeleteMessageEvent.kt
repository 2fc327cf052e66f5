/*
 * Reports deleting a topic message, sending StatType IMAGE's value when isMedia is true and TEXT's
 * value otherwise.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.StatType
import com.calderen.core.analytics.events.AnalyticsEvent

class TopicDeleteMessageEvent(private val isMedia: Boolean) :
    AnalyticsEvent("Community Topic Delete Message") {

    override val parameters: Map<String, Any?>
        get() =
            mapOf("Type" to if (isMedia) StatType.IMAGE.value else StatType.TEXT.value)
}
