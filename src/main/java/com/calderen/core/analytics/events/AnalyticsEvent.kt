/*
 * Base type pairing a fixed event name with a parameter map, which is empty unless overridden.
 */
package com.calderen.core.analytics.events

abstract class AnalyticsEvent(val eventName: String) {

    /**
     * As a getter, subclasses rebuild the map on every read.
     */
    open val parameters: Map<String, Any?>
        get() = emptyMap()
}
