/*
 * Fans events out to several dispatchers: the constructor initializes each one once, and track
 * sends every event to every dispatcher in argument order.
 */
package com.calderen.core.analytics

import com.calderen.core.analytics.events.AnalyticsEvent

class CommunityAnalytics(vararg dispatchers: AnalyticsDispatcher) {

  private val dispatchers: Array<AnalyticsDispatcher> = dispatchers as Array<AnalyticsDispatcher>

  init {
    for (dispatcher in dispatchers) {
      dispatcher.initDispatcher()
    }
  }

  fun track(vararg events: AnalyticsEvent) {
    for (event in events) {
      for (dispatcher in dispatchers) {
        dispatcher.track(event)
      }
    }

    // Runs after the loop, even when no events were passed.
    Stats.setSource(null)
  }
}
