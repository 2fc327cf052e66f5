/*
 * Carries a survey, its answer summaries and a follow-up text, read by Gson from a reply. It also
 * implements Parcelable, so it can be written to a Parcel and rebuilt from one. Only these three
 * fields travel through the parcel. Fields inherited from BaseResponse are not written.
 */
package com.calderen.core.api.main.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.calderen.core.api.main.model.earnable.Survey;
import com.calderen.core.api.main.model.earnable.SurveyAnswerSummary;

import java.util.List;

public class SurveyResponse extends BaseResponse implements Parcelable {
    private Survey survey;
    public SurveyResponse() {}
    private List<SurveyAnswerSummary> answers;
    private String nextSurveyText;

    public List<SurveyAnswerSummary> getAnswers() {
        return answers;
    }

    public String getNextSurveyText() {
        return nextSurveyText;
    }

    public Survey getSurvey() {
        return survey;
    }

    @Override
    public int describeContents() {
        // Returns 0 to report that no special objects, such as file descriptors, are in the
        // parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of survey, answers and text must match the read order in the Parcel
        // constructor, or the fields come back shifted.
        dest.writeParcelable(this.survey, flags);
        dest.writeTypedList(this.answers);
        dest.writeString(this.nextSurveyText);
    }

    protected SurveyResponse(Parcel in) {
        this.survey = in.readParcelable(Survey.class.getClassLoader());
        // Reads the list written by writeTypedList, using the item type's CREATOR to rebuild each
        // summary.
        this.answers = in.createTypedArrayList(SurveyAnswerSummary.CREATOR);
        this.nextSurveyText = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<SurveyResponse> CREATOR = new Parcelable.Creator<SurveyResponse>() {
        @Override
        public SurveyResponse createFromParcel(Parcel source) {
            return new SurveyResponse(source);
        }

        @Override
        public SurveyResponse[] newArray(int size) {
            return new SurveyResponse[size];
        }
    };
}
