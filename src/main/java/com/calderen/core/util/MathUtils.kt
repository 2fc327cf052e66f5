/*
 * Compares two double arrays element by element, letting each pair differ by at most the
 * threshold.
 */
package com.calderen.core.util

object MathUtils {
    @JvmStatic
    fun equalsWithThreshold(
        that: DoubleArray?, other: DoubleArray?,
        threshold: Double
    ): Boolean {
        if (that === other) return true
        if (that == null || other == null) return false
        val length = that.size

        // Arrays of different lengths can't be equal to each other
        if (other.size != length) return false
        for (i in 0 until length) {
            // With threshold 0.01, 1.000 against 1.005 passes, while 1.000 against 1.02 fails.
            if (Math.abs(that[i] - other[i]) > threshold) return false
        }
        return true
    }
}
