/*
 * Carries two counts, one for contacts and one for facebook, filled by Gson from the JSON keys
 * "contacts" and "facebook" and passed between components as a Parcelable. The counts are written
 * as two ints, contacts first, and the Parcel constructor reads them back in that same order.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MatchCount
    implements Parcelable, Serializable
{
    private int contacts;
    private int facebook;
    
    public MatchCount() {
    }
    
    public int getContactsCount() {
        return contacts;
    }
    
    public int getFacebookCount() {
        return facebook;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.contacts);
        dest.writeInt(this.facebook);
    }
    
    protected MatchCount(final Parcel in) {
        this.contacts = in.readInt();
        this.facebook = in.readInt();
    }
    
    public static final Parcelable.Creator<MatchCount> CREATOR = new Parcelable.Creator<MatchCount>() {
        @Override
        public MatchCount createFromParcel(final Parcel source) {
            return new MatchCount(source);
        }
        
        @Override
        public MatchCount[] newArray(final int size) {
            return new MatchCount[size];
        }
    };
}
