/*
 * Holds a coordinate array and a distance, with equality based on array contents.
 */
package com.calderen.model

open class UserLocProperties(val coords: DoubleArray?, val distance: Int) {

    /**
     * True when coords is null, distance is 0 or fewer than two coordinates exist; for example
     * coords [1.0] with distance 5 is empty.
     */
    val isEmpty = coords == null || distance == 0 || coords.size < 2


    /**
     * DoubleArray equality is by reference, so arrays are compared with contentEquals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserLocProperties

        if (coords != null) {
            if (other.coords == null) return false
            if (!coords.contentEquals(other.coords)) return false
        } else if (other.coords != null) return false
        if (distance != other.distance) return false
        return isEmpty == other.isEmpty
    }

    override fun hashCode(): Int {
        var result = coords?.contentHashCode() ?: 0
        result = 31 * result + distance
        result = 31 * result + isEmpty.hashCode()
        return result
    }


}
