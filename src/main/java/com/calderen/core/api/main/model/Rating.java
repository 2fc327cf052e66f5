/*
 * Single rating record as Gson reads it, with a comment, created date, active flag, product, rater
 * and ratee as Person objects, a raw score, and a type string that TYPE_ITEM and TYPE_PERSON give
 * values for.
 */
package com.calderen.core.api.main.model;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Rating {

    public static final String TYPE_ITEM = "item";
    public static final String TYPE_PERSON = "person";

    private String comment;

    @SerializedName("created")
    private String createdDate;

    @SerializedName("active")
    private boolean isActive;

    private String product;

    @SerializedName("_ratee")
    private Person ratee;

    @SerializedName("_rater")
    private Person rater;

    private float rating;

    private String ratingType;

    public String getComment() {
        return comment;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getProduct() {
        return product;
    }

    public Person getRatee() {
        return ratee;
    }

    public Person getRater() {
        return rater;
    }

    /**
     * Halves the stored score on each read, so a raw 7 returns 3.5; Person.getRatings applies the
     * same halving to its aggregate.
     */
    public float getRating() {
        return rating / 2;
    }

    public String getRatingType() {
        return ratingType;
    }

    /**
     * Retained only in source, so this annotation has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RatingType {
    }
}
