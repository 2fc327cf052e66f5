/*
 * Wraps a Places autocomplete prediction as a search suggestion, keeping the place id and the two
 * text parts. An instance can be built from a prediction or from a Parcel. The Parcel form writes
 * and reads the three strings in the order placeId, primary, secondary, so both sides must stay in
 * step.
 */
package com.calderen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

public class AutoCompletePredictionSuggestion implements SearchSuggestion {
    private final String placeId;
    private final CharSequence primaryText;
    private final CharSequence secondaryText;

    public AutoCompletePredictionSuggestion(AutocompletePrediction prediction) {
        placeId = prediction.getPlaceId();
        // Passing null asks for the text without any style spans for the matched part.
        primaryText = prediction.getPrimaryText(null);
        secondaryText = prediction.getSecondaryText(null);
    }

    @Override
    public String getBody() {
        // Joins both parts with a newline, so "Main St" and "Springfield" give "Main
        // St\nSpringfield". A null part appears as the text "null".
        return primaryText + "\n" + secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public CharSequence getPrimaryText() {
        return primaryText;
    }

    public CharSequence getSecondaryText() {
        return secondaryText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(placeId);
        // toString drops any spans, so text read back from a Parcel is plain.
        dest.writeString(primaryText.toString());
        dest.writeString(secondaryText.toString());
    }

    public static final Parcelable.Creator<AutoCompletePredictionSuggestion> CREATOR = new Parcelable.Creator<AutoCompletePredictionSuggestion>() {
        @Override
        public AutoCompletePredictionSuggestion createFromParcel(Parcel in) {
            return new AutoCompletePredictionSuggestion(in);
        }

        @Override
        public AutoCompletePredictionSuggestion[] newArray(int size) {
            return new AutoCompletePredictionSuggestion[size];
        }
    };

    public AutoCompletePredictionSuggestion(Parcel in) {
        placeId = in.readString();
        primaryText = in.readString();
        secondaryText = in.readString();
    }
}
