/*
 * Holds the user's trade search filters on top of the base search parameters, together with the
 * default values each filter returns to. The defaults come from the Location constructor or are
 * given explicitly, and reset copies them back. filtersCount compares the current values with
 * those defaults to find how many filters differ. createApiProperties extends the parent's JSON
 * with sort and keyword fields. The Parcel constructor must read fields in the same order that
 * writeToParcel writes them, after the parent's own fields.
 */
package com.calderen.core.api.main.model.search

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import com.calderen.core.api.main.model.Category
import com.calderen.core.api.main.model.Location
import com.calderen.core.util.isMetric
import com.google.gson.JsonObject
import java.util.Arrays
import java.util.Locale

/**
 * The Trade Search Filters. Can be restored to its defaults with [SearchFilters.reset].
 *
 * @param acceptsBtz Whether to show only trades that accept BTZ.
 * @param category Trade category.
 * @param defaultCategory The default Trade Category.
 * @param sortType Sort Type of Trade search results. See [SortType].
 * @param sortUserType Result filter Type of Trade search type. See [SortUserType].
 */
class SearchFilters : SearchParams {

    /**
     * Source-only marker, so lint checks that an Int passed or assigned is SORT_BY_RELEVANCE or
     * SORT_BY_RECENT.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(SORT_BY_RELEVANCE, SORT_BY_RECENT)
    annotation class SortType

    /**
     * Source-only marker limiting values to the four user-scope constants; these reuse 0 and 1
     * from SortType, so a value's meaning depends on which field holds it.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(SORT_BY_EVERYONE, SORT_BY_REVIEWED, SORT_BY_FOLLOWING, SORT_BY_FOLLOWERS)
    annotation class SortUserType

    /**
     * Not counted by filtersCount, but reset restores it from defaultCityName and equals compares
     * it.
     */
    var cityName: String? = null
    var defaultCityName: String? = null

    /**
     * Sort Type of Trade Data request.
     * See [SORT_BY_EVERYONE], [SORT_BY_REVIEWED], [SORT_BY_FOLLOWING], [SORT_BY_FOLLOWERS].
     */
    @SortUserType
    var sortUserType = 0

    /**
     * Sort Type of Trade Data request.
     * See [SORT_BY_RELEVANCE], [SORT_BY_RECENT].
     */
    @SortType
    var sortType = 0

    /**
     * Default distance that trades are filtered.
     */
    var defaultDistance: Int = if (Locale.getDefault().isMetric()) 20 else 10

    /**
     * Default coordinates that trades are filtered.
     */
    var defaultCoords: DoubleArray = DEFAULT_COORDS_TORONTO

    /**
     * Default category that trades are filtered.
     */
    var defaultCategory: Category? = null


    /**
     * Recomputed on every read, so it always reflects the current field values.
     */
    val filtersCount: Int
        get() {
            return calculateFiltersCount()
        }

    constructor() : super()

    constructor(
        distance: Int,
        defaultDistance: Int,
        coords: DoubleArray,
        defaultCoords: DoubleArray,
        cityName: String?,
        defaultCityName: String?,
        acceptsBtz: Boolean,
        category: Category?,
        defaultCategory: Category?,
        @SortType sortType: Int,
        @SortUserType sortUserType: Int
    ) : super(distance, coords, acceptsBtz) {
        this.defaultDistance = defaultDistance
        this.defaultCoords = defaultCoords
        this.category = category
        this.defaultCategory = defaultCategory
        this.cityName = cityName
        this.defaultCityName = defaultCityName
        this.sortType = sortType
        this.sortUserType = sortUserType
    }

    /**
     * super(location) has already copied distance and coords from the location, so the defaults
     * mirror them and a new instance starts with filtersCount 0. The default and current
     * coordinates then share one array instance.
     */
    constructor(location: Location) : super(location) {
        defaultDistance = distance
        defaultCoords = coords
        cityName = location.city
        defaultCityName = location.city
    }

    /**
     * Reads fields after the parent's fields, in exactly the order writeToParcel writes them; any
     * reordering misaligns every later read.
     */
    constructor(parcel: Parcel) : super(parcel) {
        sortType = parcel.readInt()
        sortUserType = parcel.readInt()
        defaultDistance = parcel.readInt()
        cityName = parcel.readString()
        defaultCityName = parcel.readString()
        // A null array in the parcel falls back to the shared default coordinates.
        defaultCoords = parcel.createDoubleArray() ?: SearchParams.DEFAULT_COORDS_TORONTO
        defaultCategory = parcel.readSerializable() as Category?
    }

    override fun createApiProperties(): JsonObject {
        val jsonObject = super.createApiProperties()

        // A sortType outside the two constants adds no sort key.
        when (sortType) {
            SORT_BY_RELEVANCE -> jsonObject.addProperty(API_KEY_SORT, API_VALUE_SORT_RELEVANCE)
            SORT_BY_RECENT -> jsonObject.addProperty(API_KEY_SORT, API_VALUE_SORT_RECENT)
        }

        // With sortUserType SORT_BY_FOLLOWERS, for example, filterKeyword is sent as followers; a
        // value outside the four constants adds no key.
        when (sortUserType) {
            SORT_BY_EVERYONE -> jsonObject.addProperty(
                API_KEY_FILTER_KEYWORD,
                API_VALUE_FILTER_KEYWORD_EVERYONE
            )
            SORT_BY_REVIEWED -> jsonObject.addProperty(
                API_KEY_FILTER_KEYWORD,
                API_VALUE_FILTER_KEYWORD_REVIEWED
            )
            SORT_BY_FOLLOWING -> jsonObject.addProperty(
                API_KEY_FILTER_KEYWORD,
                API_VALUE_FILTER_KEYWORD_FOLLOWING
            )
            SORT_BY_FOLLOWERS -> jsonObject.addProperty(
                API_KEY_FILTER_KEYWORD,
                API_VALUE_FILTER_KEYWORD_FOLLOWER
            )
        }

        return jsonObject
    }

    /**
     * Calculates the number of filters applied to this filter instance.
     *
     * @return number of filters applied.
     */
    private fun calculateFiltersCount(): Int {
        // Each differing filter adds one. For example, distance 30 with default 20, acceptsBtz
        // true and SORT_BY_RECENT gives 3.
        var counter = 0
        if (distance != defaultDistance) {
            counter++
        }
        // Only the first two entries are compared, so both arrays need at least two elements.
        if (coords[0] != defaultCoords[0] || coords[1] != defaultCoords[1]) {
            counter++
        }
        if (acceptsBtz) {
            counter++
        }
        // Relevance is the reset value, so only the recent sort counts as a filter.
        if (sortType == SORT_BY_RECENT) {
            counter++
        }
        if (sortUserType != SORT_BY_EVERYONE) {
            counter++
        }
        // Uses Kotlin equality, so two null categories count as unchanged.
        return if (defaultCategory != category) {
            counter + 1
        } else counter

    }

    /**
     * Resets current filter values to default.
     */
    fun reset() {
        // query and the default fields are left untouched. coords is assigned the default array
        // itself rather than a copy.
        distance = defaultDistance
        coords = defaultCoords
        sortType = SORT_BY_RELEVANCE
        sortUserType = SORT_BY_EVERYONE
        category = defaultCategory
        acceptsBtz = false
        cityName = defaultCityName
    }

    /**
     * Reading filtersCount here runs the counting logic.
     */
    override fun toString(): String {
        return "SearchFilters(distance=${distance}, coords=${Arrays.toString(coords)}, acceptsBtz=$acceptsBtz, " +
                "category=${category.toString()}, query=$query, convertedDistance=$convertedDistance, sortType=$sortType, " +
                "sortUserType=$sortUserType, defaultDistance=$defaultDistance, defaultCoords=${Arrays.toString(
                    defaultCoords
                )}, " +
                "defaultCategory=$defaultCategory, cityName=$cityName, defaultCityName=$defaultCityName filtersCount=$filtersCount)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // The parent check compares distance, coords, acceptsBtz, category and query.
        if (!super.equals(other)) return false

        other as SearchFilters

        if (sortType != other.sortType) return false
        if (sortUserType != other.sortUserType) return false
        if (defaultDistance != other.defaultDistance) return false
        // Compares array contents rather than references, which matches Arrays.hashCode in
        // hashCode.
        if (!Arrays.equals(defaultCoords, other.defaultCoords)) return false
        if (defaultCategory != other.defaultCategory) return false
        if (cityName != other.cityName) return false
        if (defaultCityName != other.defaultCityName) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds in the same fields that equals compares, so equal objects hash alike.
        var result = super.hashCode()
        result = 31 * result + sortType
        result = 31 * result + sortUserType
        result = 31 * result + defaultDistance
        result = 31 * result + Arrays.hashCode(defaultCoords)
        result = 31 * result + (defaultCategory?.hashCode() ?: 0)
        result = 31 * result + (cityName?.hashCode() ?: 0)
        result = 31 * result + (defaultCityName?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // This order must match the reads in the Parcel constructor.
        parcel.writeInt(sortType)
        parcel.writeInt(sortUserType)
        parcel.writeInt(defaultDistance)
        parcel.writeString(cityName)
        parcel.writeString(defaultCityName)
        parcel.writeDoubleArray(defaultCoords)
        parcel.writeSerializable(defaultCategory)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val SORT_BY_RELEVANCE = 0
        const val SORT_BY_RECENT = 1

        const val SORT_BY_EVERYONE = 0
        const val SORT_BY_REVIEWED = 1
        const val SORT_BY_FOLLOWING = 2
        const val SORT_BY_FOLLOWERS = 3

        private const val API_KEY_SORT = "sort"
        private const val API_KEY_FILTER_KEYWORD = "filterKeyword"
        private const val API_VALUE_SORT_RELEVANCE = "relevance"
        private const val API_VALUE_SORT_RECENT = "created"
        private const val API_VALUE_FILTER_KEYWORD_EVERYONE = "everyone"
        private const val API_VALUE_FILTER_KEYWORD_REVIEWED = "reviewed"
        private const val API_VALUE_FILTER_KEYWORD_FOLLOWING = "following"
        private const val API_VALUE_FILTER_KEYWORD_FOLLOWER = "followers"

        @JvmField
        val CREATOR: Parcelable.Creator<SearchFilters> = object : Parcelable.Creator<SearchFilters> {
            override fun createFromParcel(source: Parcel): SearchFilters {
                return SearchFilters(source)
            }

            override fun newArray(size: Int): Array<SearchFilters?> {
                return arrayOfNulls(size)
            }
        }
    }


}
