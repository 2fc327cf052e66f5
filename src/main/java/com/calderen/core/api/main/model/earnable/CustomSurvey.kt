/*
 * Bundles a survey with its answer summaries and optional follow-up text, and carries them through
 * an Android Parcel.
 */
package com.calderen.core.api.main.model.earnable

import android.os.Parcel
import android.os.Parcelable

data class CustomSurvey(val survey: Survey, val answers: List<SurveyAnswerSummary>, val nextSurveyText: String?) :
    Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them, and !! turns a null survey or answer
     * list into an exception.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Survey::class.java.classLoader)!!,
        parcel.createTypedArrayList(SurveyAnswerSummary.CREATOR)!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(survey, flags)
        parcel.writeTypedList(answers)
        parcel.writeString(nextSurveyText)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android can find it when it unparcels.
     */
    companion object CREATOR : Parcelable.Creator<CustomSurvey> {
        override fun createFromParcel(parcel: Parcel): CustomSurvey {
            return CustomSurvey(parcel)
        }

        override fun newArray(size: Int): Array<CustomSurvey?> {
            return arrayOfNulls(size)
        }
    }
}
