/*
 * Parcelable model of one abuse reason, with extra rowId, type and lastUpdated fields for storage
 * in the table named by TABLE_NAME.
 */
package com.calderen.core.api.main.model

import android.os.Parcel
import android.os.Parcelable
import androidx.core.util.ObjectsCompat

data class Abuse (
        var id: Int,
        var title: String = "",
        var description: String = ""
) : Parcelable {

    var rowId = 0

    var type = ""

    var lastUpdated: Long = 0

    /**
     * Only type, title and description are compared; id, rowId and lastUpdated are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Abuse

        if (type != other.type) return false
        if (title != other.title) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        return ObjectsCompat.hash(id, title, description, type, lastUpdated)
    }

    override fun toString() = "Abuse(id=${id}, title=${title}, description=${description})"

    /**
     * Only the constructor fields are written, so rowId, type and lastUpdated return to their
     * defaults after a parcel round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(description)
    }

    override fun describeContents() = 0

    /**
     * Reads in the same order writeToParcel writes; a null string in the parcel throws at the !!.
     */
    protected constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!, parcel.readString()!!)

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Abuse> = object : Parcelable.Creator<Abuse> {
            override fun createFromParcel(source: Parcel) = Abuse(source)
            override fun newArray(size: Int) = arrayOfNulls<Abuse>(size)
        }

        const val TABLE_NAME = "abuses"
    }
}
