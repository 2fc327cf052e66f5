/*
 * Contract for each analytics backend: a name, one-time initialization, then events.
 */
package com.calderen.core.analytics

import com.calderen.core.analytics.events.AnalyticsEvent

interface AnalyticsDispatcher {
  val name: String

  fun initDispatcher()

  fun track(event: AnalyticsEvent)
}
