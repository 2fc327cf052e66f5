/*
 * Appends infoName to the event name, so each field logs as a separate parameterless event.
 */
package com.calderen.core.analytics.events.community

import com.calderen.core.analytics.events.AnalyticsEvent

class CommunityCreateSetInfoEvent(infoName: String) : AnalyticsEvent("Community Create Set $infoName")
