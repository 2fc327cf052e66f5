/*
 * Holds a sponsor's id, business name, logo and homepage address as read from JSON by Gson, and
 * can be written to an Android Parcel. Gson fills the fields through the no-argument constructor.
 * CREATOR rebuilds them through the Parcel constructor, which must read the four values in the
 * same order writeToParcel writes them.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sponsor implements Parcelable, Serializable {

    private String businessName;

    private Image logo;

    /**
     * Gson maps the JSON key "_id" to this field, while businessName and logo are matched by their
     * own field names.
     */
    @SerializedName("_id")
    private String id;

    @SerializedName("homepage")
    private String homepageUrl;

    public Sponsor() {
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getHomepageUrl() {
        return homepageUrl;
    }

    public String getId() {
        return id;
    }

    public Image getLogo() {
        return logo;
    }

    public static final Parcelable.Creator<Sponsor> CREATOR = new Parcelable.Creator<Sponsor>() {
        @Override
        public Sponsor createFromParcel(Parcel source) {
            return new Sponsor(source);
        }

        @Override
        public Sponsor[] newArray(int size) {
            return new Sponsor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.businessName);
        dest.writeParcelable(this.logo, flags);
        dest.writeString(this.homepageUrl);
    }

    protected Sponsor(Parcel in) {
        this.id = in.readString();
        this.businessName = in.readString();
        this.logo = in.readParcelable(Image.class.getClassLoader());
        this.homepageUrl = in.readString();
    }
}
