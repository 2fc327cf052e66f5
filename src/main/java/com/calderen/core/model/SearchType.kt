/*
 * Search kinds as singleton objects, each carrying an autocomplete flag and a numeric ordinal.
 * Because equality compares only the ordinal, a deserialized copy, which is a new instance, still
 * equals its singleton.
 */
package com.calderen.core.model

import java.io.Serializable

sealed class SearchType(
    val autocomplete: Boolean,
    val ordinal: Int
) : Serializable {
    object Post : SearchType(true, TYPE_POST)
    object ISO : SearchType(false, TYPE_ISO)
    object User : SearchType(true, TYPE_USER)
    object Topic : SearchType(false, TYPE_TOPIC)
    object Community : SearchType(true, TYPE_COMMUNITY)

    // Search types are equal when their ordinals match
    override fun equals(other: Any?): Boolean {
        if (other !is SearchType) return false
        return ordinal == other.ordinal
    }

    /**
     * Each ordinal belongs to exactly one object, so equal ordinals also share the flag and the
     * hash stays consistent with equals. For example, Post gives 31 * true.hashCode() (1231) + 0 =
     * 38161.
     */
    override fun hashCode(): Int {
        var result = autocomplete.hashCode()
        result = 31 * result + ordinal
        return result
    }

    companion object {
        const val TYPE_POST = 0
        const val TYPE_ISO = 1
        const val TYPE_USER = 2
        const val TYPE_TOPIC = 3
        const val TYPE_COMMUNITY = 4
    }
}
