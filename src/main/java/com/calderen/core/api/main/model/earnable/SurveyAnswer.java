/*
 * Holds one survey answer choice, an id and a text, filled from JSON through Gson and passed
 * between components as a Parcelable. The id is written before the text and read back in the same
 * order.
 */
package com.calderen.core.api.main.model.earnable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One answer choice of a survey.
 */
public class SurveyAnswer implements Parcelable {
    /**
     * Gson maps the JSON key _id onto this field. The Parcel stream ignores the annotation and
     * relies only on write order.
     */
    @SerializedName("_id")
    private String id;
    private String text;

    public SurveyAnswer() {
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.text);
    }

    protected SurveyAnswer(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
    }

    public static final Creator<SurveyAnswer> CREATOR = new Creator<SurveyAnswer>() {
        @Override
        public SurveyAnswer createFromParcel(Parcel source) {
            return new SurveyAnswer(source);
        }

        @Override
        public SurveyAnswer[] newArray(int size) {
            return new SurveyAnswer[size];
        }
    };
}
