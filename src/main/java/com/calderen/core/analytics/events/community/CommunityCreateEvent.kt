/*
 * Each action's value is appended to the event name, so every creation step logs as a separate
 * event with no parameters.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.StatAction
import com.calderen.core.analytics.events.AnalyticsEvent

class CommunityCreateEvent(action: StatAction) :
    AnalyticsEvent("Community Create ${action.value}")
