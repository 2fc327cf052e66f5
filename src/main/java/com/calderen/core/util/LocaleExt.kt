package com.calderen.core.util

import java.util.Locale

/**
 * Returns `true` if this locale uses the metric system.
 */
fun Locale.isMetric(): Boolean {
    // Only the USA country code counts as non-metric, and every other country counts as metric.
    return !isO3Country.equals("usa", ignoreCase = true)
}
