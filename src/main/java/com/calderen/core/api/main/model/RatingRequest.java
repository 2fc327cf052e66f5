/*
 * Rating request read from JSON, naming a ratee, a rater and a list of rater ids under "_raters",
 * plus an "accepted" value whose presence marks acceptance.
 */
package com.calderen.core.api.main.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RatingRequest {
    private String accepted;

    @SerializedName(value = "_id")
    private String id;

    @SerializedName(value = "_ratee")
    private Person ratee;

    @SerializedName(value = "_rater")
    private Person rater;

    @SerializedName(value = "_raters")
    ArrayList<String> raters;

    public String getId() {
        return id;
    }

    public Person getRatee() {
        return ratee;
    }

    public Person getRater() {
        return rater;
    }

    public ArrayList<String> getRaters() {
        return raters;
    }

    /**
     * Accepted only means the "accepted" value is present; any non-null value counts, whatever its
     * text.
     */
    public boolean isAccepted() {
        return accepted != null;
    }
}
