/*
 * Reports a topic share with the community ID, topic ID, destination and source.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.events.AnalyticsEvent

class TopicShareEvent(
    private val communityId: Int,
    private val topicId: Int,
    private val destination: String,
    private val source: String
) : AnalyticsEvent("Community Topic Share") {

    override val parameters: Map<String, Any?>
        get() = mapOf(
            "Community ID" to communityId,
            "Topic ID" to topicId,
            "Destination" to destination,
            "Source" to source
        )
}
