/*
 * Text message variant tied to a rating by its "_rating" id; it always reports TYPE_REVIEW as its
 * type and parcels that id after the TextMessage fields.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReviewMessage extends TextMessage {
    public static final Parcelable.Creator<ReviewMessage> CREATOR = new Parcelable.Creator<ReviewMessage>() {
        @Override
        public ReviewMessage createFromParcel(Parcel in) {
            return new ReviewMessage(in);
        }

        @Override
        public ReviewMessage[] newArray(int size) {
            return new ReviewMessage[size];
        }
    };
    private static final String TYPE_PERSON_RATING_REVIEW = "personRatingReview";
    @SerializedName(value = "_rating")
    private String ratingId;

    public ReviewMessage() {
    }

    public String getRatingId() {
        return ratingId;
    }

    /**
     * True only when the message text is exactly the "personRatingReview" marker; any other text,
     * including null, gives false.
     */
    public boolean hasComment() {
        return TYPE_PERSON_RATING_REVIEW.equals(getText());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return TYPE_REVIEW;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, matching the Parcel constructor, which reads them through
        // super(in) before ratingId.
        super.writeToParcel(dest, flags);
        dest.writeString(this.ratingId);
    }

    protected ReviewMessage(Parcel in) {
        super(in);
        this.ratingId = in.readString();
    }
}
