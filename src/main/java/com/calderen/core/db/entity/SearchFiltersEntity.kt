/*
 * Room entity for the search_filters table, holding the current search filters next to their
 * defaults: distance, coordinates, city name and category key, plus a btz flag and two sort ints.
 * Equality and hashing are written by hand so that the DoubleArray columns compare by content and
 * the body-declared id is included. Those are two things a data class would not do on its own.
 */
package com.calderen.core.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Arrays

@Entity(tableName = SearchFiltersEntity.TABLE_NAME)
data class SearchFiltersEntity (
    val distance: Int,
    val defaultDistance: Int,
    val coords: DoubleArray,
    val defaultCoords: DoubleArray,
    val cityName: String?,
    val defaultCityName: String?,
    val acceptsBtz: Boolean,
    val categoryKey: String?,
    val defaultCategoryKey: String?,
    val sortType: Int,
    val sortUserType: Int
) {
    companion object {
        const val TABLE_NAME = "search_filters"
    }

    /**
     * id is declared outside the constructor, so copy() and the component functions leave it out,
     * and a copy has id 0 again. With autoGenerate off, every instance has the primary key 0 until
     * id is assigned.
     */
    @PrimaryKey(autoGenerate = false)
    var id:Int = 0

    // Arrays are compared by content; id takes part in equality as well
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rejects null and other types, so the cast below cannot fail.
        if (javaClass != other?.javaClass) return false

        other as SearchFiltersEntity

        if (distance != other.distance) return false
        if (defaultDistance != other.defaultDistance) return false
        if (!Arrays.equals(coords, other.coords)) return false
        if (!Arrays.equals(defaultCoords, other.defaultCoords)) return false
        if (cityName != other.cityName) return false
        if (defaultCityName != other.defaultCityName) return false
        if (acceptsBtz != other.acceptsBtz) return false
        if (categoryKey != other.categoryKey) return false
        if (defaultCategoryKey != other.defaultCategoryKey) return false
        if (sortType != other.sortType) return false
        if (sortUserType != other.sortUserType) return false
        return id == other.id
    }

    /**
     * Mirrors equals field by field, folding each one in with the multiplier 31. Equal instances
     * therefore get equal hashes.
     */
    override fun hashCode(): Int {
        var result = distance
        result = 31 * result + defaultDistance
        // Arrays.hashCode hashes by content, matching Arrays.equals in equals.
        result = 31 * result + Arrays.hashCode(coords)
        result = 31 * result + Arrays.hashCode(defaultCoords)
        // A null string contributes 0 here.
        result = 31 * result + (cityName?.hashCode() ?: 0)
        result = 31 * result + (defaultCityName?.hashCode() ?: 0)
        result = 31 * result + acceptsBtz.hashCode()
        result = 31 * result + (categoryKey?.hashCode() ?: 0)
        result = 31 * result + (defaultCategoryKey?.hashCode() ?: 0)
        result = 31 * result + sortType
        result = 31 * result + sortUserType
        result = 31 * result + id
        return result
    }
}
