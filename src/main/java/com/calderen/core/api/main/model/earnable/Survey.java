/*
 * Holds one survey question with its answer choices, an optional campaign, a bonus amount and a
 * privacy intent, filled by Gson and passed around as a Parcelable. The bonus is kept as received,
 * and only getBonusForDisplay converts it through BtzUtils.divideToDisplay. writeToParcel and the
 * Parcel constructor must list the six fields in the same order, since Parcel values carry no
 * names.
 */
package com.calderen.core.api.main.model.earnable;

import android.os.Parcel;
import android.os.Parcelable;

import com.calderen.core.api.main.model.Campaign;
import com.calderen.core.api.main.model.IntentActivity;
import com.calderen.core.util.BtzUtils;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.ArrayList;

public class Survey implements Parcelable {

    @SerializedName("_id")
    private String id;
    private String question;
    private ArrayList<SurveyAnswer> answers;
    private Campaign campaign;
    private BigInteger bonus;

    private IntentActivity.Intent privacyIntent;

    public Survey() {}

    public ArrayList<SurveyAnswer> getAnswers() {
        return answers;
    }

    public IntentActivity.Intent getPrivacyIntent() {
        return privacyIntent;
    }

    /**
     * Converts on every call rather than caching, so the stored bonus stays in its original unit.
     */
    public BigInteger getBonusForDisplay() {
        return BtzUtils.divideToDisplay(bonus);
    }

    public Campaign getCampaign() {
        return campaign;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.question);
        // The list is written element by element, and on reading each element is rebuilt with
        // SurveyAnswer.CREATOR. A null list is written as a marker and reads back as null.
        dest.writeTypedList(this.answers);
        dest.writeParcelable(this.campaign, flags);
        dest.writeSerializable(this.bonus);
        dest.writeParcelable(this.privacyIntent, flags);
    }

    protected Survey(Parcel in) {
        this.id = in.readString();
        this.question = in.readString();
        this.answers = in.createTypedArrayList(SurveyAnswer.CREATOR);
        this.campaign = in.readParcelable(Campaign.class.getClassLoader());
        this.bonus = (BigInteger) in.readSerializable();
        this.privacyIntent = in.readParcelable(IntentActivity.Intent.class.getClassLoader());
    }

    public static final Creator<Survey> CREATOR = new Creator<Survey>() {
        @Override
        public Survey createFromParcel(Parcel source) {
            return new Survey(source);
        }

        @Override
        public Survey[] newArray(int size) {
            return new Survey[size];
        }
    };
}
