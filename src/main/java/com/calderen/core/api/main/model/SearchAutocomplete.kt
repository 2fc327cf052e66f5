/*
 * A search suggestion that carries display text and a SearchType and travels through Android
 * Parcels. getBody supplies the text shown in the suggestion list. Only text and type are
 * parcelled, and the CREATOR companion rebuilds instances through the protected Parcel
 * constructor.
 */
package com.calderen.core.api.main.model

import android.os.Parcel
import android.os.Parcelable
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion
import com.calderen.core.model.SearchMeta
import com.calderen.core.model.SearchType

data class SearchAutocomplete(var text: String? = null,var type:SearchType) : SearchSuggestion {
    override fun getBody(): String? {
        return text
    }

    /**
     * writeToParcel does not write meta, so it comes back null after a parcel round trip.
     */
    var meta:SearchMeta? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.text)
        dest.writeSerializable(this.type)
    }

    override fun describeContents() = 0

    /**
     * Reads text first and then the serialized type, the same order writeToParcel writes them.
     */
    protected constructor(source: Parcel) : this(
            source.readString(),
            source.readSerializable() as SearchType
    )

    companion object CREATOR : Parcelable.Creator<SearchAutocomplete> {
        override fun createFromParcel(parcel: Parcel): SearchAutocomplete {
            return SearchAutocomplete(parcel)
        }

        override fun newArray(size: Int): Array<SearchAutocomplete?> {
            return arrayOfNulls(size)
        }
    }
}
