/*
 * Reports a topic creation step, with the action's value in the event name and an optional source
 * as a parameter.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.StatAction
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.events.AnalyticsEvent

/**
 * Because source is first and optional, callers that omit it must pass action by name.
 */
class TopicCreateEvent(private val source: StatSource? = null, action: StatAction) :
    AnalyticsEvent("Community Topic Create ${action.value}") {

    override val parameters: Map<String, Any?>
        get() {
            // A null source gives an empty map, so no "Source" key is sent at all.
            return source?.let{ mapOf( "Source" to source.value ) } ?: emptyMap()
        }
}
