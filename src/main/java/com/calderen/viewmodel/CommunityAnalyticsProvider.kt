/*
 * Exposes the application's CommunityAnalytics as a zero-argument function, usable as a lazy
 * initializer.
 */
package com.calderen.viewmodel

import com.calderen.BunzApplication
import com.calderen.core.analytics.CommunityAnalytics

internal object CommunityAnalyticsProvider : () -> CommunityAnalytics {
    override fun invoke(): CommunityAnalytics {
        return BunzApplication.getInstance().communityAnalytics
    }
}
