/*
 * Response that holds an optional survey and an optional rewarded ad, and can be passed through
 * Android Parcels. Gson fills it from JSON, with the survey read from the "survey" key. The parcel
 * constructor and writeToParcel must handle the fields in the same order.
 */
package com.calderen.core.api.main.response

import android.os.Parcel
import android.os.Parcelable
import com.calderen.core.api.main.model.earnable.CustomSurvey
import com.calderen.core.api.main.model.earnable.RewardedAd
import com.google.gson.annotations.SerializedName

class EarnableResponse(
    @SerializedName("survey")
    val customSurvey: CustomSurvey?,
    val rewardedAd: RewardedAd?
) : BaseResponse(), Parcelable {
    /**
     * Reads in the order writeToParcel wrote: the survey, then the ad. Each class's loader is
     * passed so its Parcelable type can be resolved.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(CustomSurvey::class.java.classLoader),
        parcel.readParcelable(RewardedAd::class.java.classLoader)
    )

    /**
     * writeParcelable accepts null, so either absent field round-trips as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(customSurvey, flags)
        parcel.writeParcelable(rewardedAd, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android requires a static field named CREATOR to rebuild this type from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<EarnableResponse> {
        override fun createFromParcel(parcel: Parcel): EarnableResponse {
            return EarnableResponse(parcel)
        }

        override fun newArray(size: Int): Array<EarnableResponse?> {
            return arrayOfNulls(size)
        }
    }
}
