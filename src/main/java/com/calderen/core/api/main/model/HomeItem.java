/*
 * Marks a post as a home-feed post through getPostType. It adds no fields, so the Parcel
 * constructor only hands the Parcel on to Item.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;

/**
 * A post shown on the home feed only.
 */
public class HomeItem extends Item {

    public HomeItem() {
    }

    @Override
    public int getPostType() {
        return TYPE_HOME;
    }

    public static final Creator<HomeItem> CREATOR = new Creator<HomeItem>() {
        @Override
        public HomeItem createFromParcel(Parcel source) {
            return new HomeItem(source);
        }

        @Override
        public HomeItem[] newArray(int size) {
            return new HomeItem[size];
        }
    };

    protected HomeItem(Parcel in) {
        super(in);
    }
}
