/*
 * Computes the point reached by travelling a given distance along a great circle from a start
 * point at a compass heading. Distance is turned into an angle, the spherical destination formulas
 * are applied in radians, and the result is converted back to degrees.
 */
package com.calderen.util

import com.google.android.gms.maps.model.LatLng
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

object SphericalUtils {

    /**
     * The radius is in meters, so dividing a distance in meters by it gives the angular distance
     * in radians.
     */
    private const val EARTH_RADIUS = 6371009

    /**
     * Returns the point [distance] meters away from [from] in the direction [heading] (degrees).
     */
    @JvmStatic
    fun computeOffset(from: LatLng, distance: Double, heading: Double): LatLng {
        var distance = distance
        var heading = heading
        // For example, 6371009 m becomes 1 radian and 0 m becomes 0, which returns the start
        // point.
        distance /= EARTH_RADIUS
        heading = Math.toRadians(heading)
        val fromLat = Math.toRadians(from.latitude)
        val fromLng = Math.toRadians(from.longitude)

        val cosDOverR = cos(distance)
        val sinDOverR = sin(distance)
        val sinFromLat = sin(fromLat)
        val sinDCosFromLat = sinDOverR * cos(fromLat)
        val sinLatTo = cosDOverR * sinFromLat + cos(heading) * sinDCosFromLat
        // With heading 0 (north), sin(heading) is 0, so atan2 returns 0 and the longitude stays
        // unchanged; atan2 keeps the longitude change in the correct quadrant for the other
        // headings.
        val lngTo = fromLng + atan2(sinDCosFromLat * sin(heading), cosDOverR - sinFromLat * sinLatTo)
        return LatLng(Math.toDegrees(asin(sinLatTo)), Math.toDegrees(lngTo))
    }
}
