/*
 * Models one like, tying an item to the person who liked it and the time it was made. Gson fills
 * it from the "_item", "_owner" and "created" keys, and asItem hands out the wrapped item so code
 * working with AsItem can treat likes and items alike. Parcelling writes item, owner and date in a
 * fixed order that the Parcel constructor reads back.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Like implements AsItem, Parcelable, Serializable {

    @SerializedName("_item")
    private Item item;
    @SerializedName("_owner")
    private Person owner;
    @SerializedName("created")
    private String createdDate;

    public Like() {
    }

    @Override
    public Item asItem() {
        // Returns the wrapped item, which is null when the JSON had no "_item" key.
        return getItem();
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Item getItem() {
        return item;
    }

    public Person getOwner() {
        return owner;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order item, owner, date must match the Parcel constructor exactly.
        dest.writeParcelable(this.item, 0);
        dest.writeParcelable(this.owner, 0);
        dest.writeString(this.createdDate);
    }

    protected Like(Parcel in) {
        // Each read is given the class loader of its own type so the matching CREATOR can be
        // found.
        this.item = in.readParcelable(Item.class.getClassLoader());
        this.owner = in.readParcelable(Person.class.getClassLoader());
        this.createdDate = in.readString();
    }

    public static final Parcelable.Creator<Like> CREATOR = new Parcelable.Creator<Like>() {
        @Override
        public Like createFromParcel(Parcel source) {
            return new Like(source);
        }

        @Override
        public Like[] newArray(int size) {
            return new Like[size];
        }
    };
}
