/*
 * Describes a rewarded ad by id and ad unit, with an optional watch time, and carries it through
 * an Android Parcel.
 */
package com.calderen.core.api.main.model.earnable

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import org.threeten.bp.LocalDateTime

data class RewardedAd(
    @SerializedName("_id") val id: String,
    val adUnit: String,
    val watchedAt: LocalDateTime?
) : Parcelable {
    /**
     * Must read two strings, then the serialized LocalDateTime, matching writeToParcel. The cast
     * keeps a null watch time null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as LocalDateTime?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(adUnit)
        parcel.writeSerializable(watchedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardedAd> {
        override fun createFromParcel(parcel: Parcel): RewardedAd {
            return RewardedAd(parcel)
        }

        override fun newArray(size: Int): Array<RewardedAd?> {
            return arrayOfNulls(size)
        }
    }
}
