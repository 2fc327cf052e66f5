/*
 * Reports a topic edit step, with the action's value in the event name and the topic ID as the
 * parameter.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.StatAction
import com.calderen.core.analytics.events.AnalyticsEvent

class TopicEditEvent(private val topicId: Int, action: StatAction) :
    AnalyticsEvent("Community Topic Edit ${action.value}") {

    override val parameters: Map<String, Any?>
        get() = mapOf("Topic ID" to topicId)
}
