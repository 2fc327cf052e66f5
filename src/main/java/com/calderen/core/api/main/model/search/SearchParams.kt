package com.calderen.core.api.main.model.search

import android.os.Parcel
import android.os.Parcelable
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.Category
import com.calderen.core.api.main.model.Location
import com.calderen.core.util.isMetric
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.util.Arrays
import java.util.Locale
import kotlin.math.ceil

/**
 * The Trade Search params model class.
 *
 * @param distance Maximum distance from your current location to search for results.
 * @param coords Coordinates using `distance`. Default is downtown Toronto: 43.653226, -79.3831843.
 * @param acceptsBtz Whether to show only trades that accept BTZ.
 * @param category Trade category.
 * @param query Trade search query.
 * @param convertedDistance Miles/kilometers converted based on `distance`.
 */
open class SearchParams : Parcelable {
    /**
     * The serialized name matches API_KEY_DISTANCE, and the stored value is in kilometers.
     */
    @SerializedName("distanceKM")
    var distance: Int = if (Locale.getDefault().isMetric()) 20 else 10// distance is in kilometers (KM)
    var coords = DEFAULT_COORDS_TORONTO
    var acceptsBtz = false
    var category: Category? = null
    var query: String? = null

    /**
     * Non-metric locales get miles truncated toward zero, e.g. 20 km / 1.6 = 12.5, which becomes
     * 12.
     */
    val convertedDistance: Int
        get() = if (BunzApi.isMetric()) {
            distance
        } else {
            (distance / 1.6).toInt()
        }

    constructor()

    constructor(distance: Int, coords: DoubleArray, acceptsBtz: Boolean) {
        this.distance = distance
        this.coords = coords
        this.acceptsBtz = acceptsBtz
    }

    constructor(location: Location) {
        location.let {
            distance = it.distance
            // A location without coords keeps the current value, initially DEFAULT_COORDS_TORONTO.
            coords = it.coords ?: coords
        }
    }

    /**
     * The order must match writeToParcel. Subclasses read their own fields after this constructor
     * returns.
     */
    constructor(parcel: Parcel) {
        distance = parcel.readInt()
        coords = parcel.createDoubleArray() ?: DEFAULT_COORDS_TORONTO
        acceptsBtz = parcel.readByte() != 0.toByte()
        category = parcel.readSerializable() as Category?
        query = parcel.readString()
    }

    /**
     * Creates a JSON object containing the property keys and values
     * for certain properties; should be passed on to an API request
     */
    open fun createApiProperties(): JsonObject {
        return JsonObject().also {
            it.addProperty(API_KEY_QUERY, query)
            it.addProperty(API_KEY_DISTANCE, distance)

            // The array must hold at least two elements; each coordinate is sent as a string,
            // latitude first.
            JsonArray().let {array ->
                array.add(coords[0].toString())
                array.add(coords[1].toString())

                it.add(API_KEY_COORDS, array)
            }
            it.addProperty(API_KEY_ACCEPT_BTZ, acceptsBtz)

            if (category != null) {
                it.addProperty(API_KEY_CATEGORY, category!!.key)
            } else {
                // An explicit JSON null keeps categoryKey present in the request when no category
                // is chosen.
                it.add(API_KEY_CATEGORY, null)
            }
        }
    }

    /**
     * If the Country uses metric system, we leave [distance] as is. Any other case, we convert
     * the [distance] to kilometers.
     *
     * @param distance Miles.
     */
    fun setDistanceForConversion(distance: Int) {
        // Rounding up here and truncating in convertedDistance make a miles value survive the
        // round trip. For example, 7 becomes ceil(11.2) = 12 km, and 12 / 1.6 = 7.5 reads back as
        // 7.
        if (BunzApi.isMetric()) this.distance = distance
        else this.distance = ceil(distance * 1.6).toInt()
    }

    override fun toString(): String {
        return "SearchParams(distance=$distance, coords=${Arrays.toString(coords)}, acceptsBtz=$acceptsBtz, category=$category, query=$query, convertedDistance=$convertedDistance)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SearchParams

        if (distance != other.distance) return false
        if (!Arrays.equals(coords, other.coords)) return false
        if (acceptsBtz != other.acceptsBtz) return false
        if (category != other.category) return false
        if (query != other.query) return false

        return true
    }

    override fun hashCode(): Int {
        var result = distance
        result = 31 * result + Arrays.hashCode(coords)
        result = 31 * result + acceptsBtz.hashCode()
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + (query?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(distance)
        dest.writeDoubleArray(coords)
        // The boolean travels as a byte, and any nonzero byte is read back as true.
        dest.writeByte(if (acceptsBtz) 1.toByte() else 0.toByte())
        dest.writeSerializable(category)
        dest.writeString(query)
    }

    companion object {
        private const val API_KEY_QUERY = "query"
        private const val API_KEY_COORDS = "coords"
        private const val API_KEY_DISTANCE = "distanceKM"
        private const val API_KEY_CATEGORY = "categoryKey"
        private const val API_KEY_ACCEPT_BTZ = "acceptsBtz"

        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchParams> {
            override fun createFromParcel(source: Parcel): SearchParams {
                return SearchParams(source)
            }

            override fun newArray(size: Int): Array<SearchParams?> {
                return arrayOfNulls(size)
            }
        }

        // Coordinates of downtown Toronto
        val DEFAULT_COORDS_TORONTO = doubleArrayOf(43.653226, -79.3831843)
    }
}
