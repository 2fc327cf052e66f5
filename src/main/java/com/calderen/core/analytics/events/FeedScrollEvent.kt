/*
 * Reports a feed scroll with a single parameter: the source's value, stored under the "Type" key
 * rather than "Source".
 */
package com.calderen.core.analytics.events

import com.calderen.core.analytics.StatSource

class FeedScrollEvent(private val source: StatSource) : AnalyticsEvent("Feed Scroll") {

    override val parameters: Map<String, Any?>
        get() = mapOf("Type" to source.value)
}
