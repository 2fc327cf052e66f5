/*
 * Finds the slider position of a distance from its index in a table of values.
 */
package com.calderen.util

object SearchFiltersUtils {

    fun getDistanceProgress(distanceValues: IntArray, distance: Int): Float {
        for (i in distanceValues.indices) {
            if (distance.toFloat() == distanceValues[i].toFloat()) {
                return i.toFloat()
            }
        }
        // Returns position 3 when there is no exact match.
        return 3.0f
    }
}
