/*
 * Holds one recorded search: id, text, timestamp and SearchType. meta is declared outside the
 * primary constructor, so data-class equals, hashCode, copy and toString ignore it.
 */
package com.calderen.core.api.main.model.search

import android.os.Parcel
import android.os.Parcelable
import com.calderen.core.model.SearchMeta
import com.calderen.core.model.SearchType

data class SearchQuery(
    var id: Int = 0,
    var text: String? = null,
    var date: Long = 0L,
    var type: SearchType
) {

    var meta: SearchMeta? = null

    /**
     * Leaves id at 0 and stamps the current time in milliseconds.
     */
    constructor(text: String, type: SearchType) : this(0, text, System.currentTimeMillis(), type)

    /**
     * Reads int, string, long and serializable in that order. A null type makes the cast fail.
     */
    protected constructor(source: Parcel) : this(
        source.readInt(),
        source.readString(),
        source.readLong(),
        source.readSerializable() as SearchType
    )

    companion object {
        const val TABLE_NAME = "recent_queries"

        object CREATOR : Parcelable.Creator<SearchQuery> {
            override fun createFromParcel(parcel: Parcel): SearchQuery {
                return SearchQuery(parcel)
            }

            override fun newArray(size: Int): Array<SearchQuery?> {
                return arrayOfNulls(size)
            }
        }
    }

}
