/*
 * Reports a topic view, sending the topic ID, whether it is the user's own topic, and the source's
 * value.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.events.AnalyticsEvent

class TopicViewEvent(private val topicId: Int, private val myTopic: Boolean, private val source: StatSource) :
    AnalyticsEvent("Community Topic View") {

    override val parameters: Map<String, Any?>
        get() = mapOf("Topic ID" to topicId, "My Topic" to myTopic, "Source" to source.value)
}
