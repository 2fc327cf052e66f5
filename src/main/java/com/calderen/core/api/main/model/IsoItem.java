/*
 * Marks an Item as an "in search of" post by returning TYPE_ISO from getPostType. It adds no
 * fields, so its Parcel constructor only delegates to Item, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;

/**
 * An "in search of" post: something the owner is looking for.
 */
public class IsoItem extends Item {

    public IsoItem() {
    }

    @Override
    public int getPostType() {
        return TYPE_ISO;
    }

    public static final Creator<IsoItem> CREATOR = new Creator<IsoItem>() {
        @Override
        public IsoItem createFromParcel(Parcel source) {
            return new IsoItem(source);
        }

        @Override
        public IsoItem[] newArray(int size) {
            return new IsoItem[size];
        }
    };

    protected IsoItem(Parcel in) {
        super(in);
    }
}
