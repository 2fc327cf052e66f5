/*
 * Reports loading more of a topic, with the topic ID as the only parameter.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.events.AnalyticsEvent

class TopicLoadMoreEvent(private val topicId: Int) : AnalyticsEvent("Community Topic Load More") {

    override val parameters: Map<String, Any?>
        get() = mapOf("Topic ID" to topicId)
}
