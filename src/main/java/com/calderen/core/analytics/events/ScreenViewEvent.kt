/*
 * Reports a screen view, taking its event name from StatEvent.EVENT_SCREEN_VIEW's value.
 */
package com.calderen.core.analytics.events

import com.calderen.core.analytics.StatEvent

class ScreenViewEvent(private val screen: String) : AnalyticsEvent(StatEvent.EVENT_SCREEN_VIEW.value) {

    /**
     * The override can narrow the value type to String? because Map's value type is covariant.
     */
    override val parameters: Map<String, String?>
        get() = mapOf("Type" to screen)
}
