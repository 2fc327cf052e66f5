/*
 * Extends a survey answer with result data: its vote count from the JSON "votes" key, a
 * percentage, and whether it is selected. Parcelling writes the SurveyAnswer fields through super
 * first, then the three values. The Parcel constructor reads them in that order.
 */
package com.calderen.core.api.main.model.earnable;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class SurveyAnswerSummary extends SurveyAnswer {
    @SerializedName("votes")
    private int voteCount;
    /**
     * Stored as a whole number as received, and nothing here derives it from voteCount.
     */
    private int percentage;
    private boolean selected;

    public SurveyAnswerSummary() {}

    public int getPercentage() {
        return percentage;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.voteCount);
        dest.writeInt(this.percentage);
        // The flag takes one byte, 1 or 0, and reads back as true for any nonzero byte.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected SurveyAnswerSummary(Parcel in) {
        super(in);
        this.voteCount = in.readInt();
        this.percentage = in.readInt();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<SurveyAnswerSummary> CREATOR = new Creator<SurveyAnswerSummary>() {
        @Override
        public SurveyAnswerSummary createFromParcel(Parcel source) {
            return new SurveyAnswerSummary(source);
        }

        @Override
        public SurveyAnswerSummary[] newArray(int size) {
            return new SurveyAnswerSummary[size];
        }
    };
}
