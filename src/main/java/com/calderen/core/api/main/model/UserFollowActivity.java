/*
 * An activity entry for a follow, carrying the following person from the JSON "_follower" key and
 * reporting TYPE_USER_FOLLOW. Parcelling appends the follower after the fields Activity writes
 * through super. The Parcel constructor reads them in the same order.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class UserFollowActivity extends Activity {

    @SerializedName("_follower")
    private Person follower;

    public UserFollowActivity() {

    }

    @Override
    public int getType() {
        return TYPE_USER_FOLLOW;
    }

    public Person getFollower() {
        return follower;
    }

    public static final Creator<UserFollowActivity> CREATOR = new Creator<UserFollowActivity>() {
        @Override
        public UserFollowActivity createFromParcel(Parcel source) {
            return new UserFollowActivity(source);
        }

        @Override
        public UserFollowActivity[] newArray(int size) {
            return new UserFollowActivity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Person goes in as a Parcelable here, whereas Transaction writes its people with
        // writeSerializable.
        dest.writeParcelable(this.follower, flags);
    }

    protected UserFollowActivity(Parcel in) {
        super(in);
        this.follower = in.readParcelable(Person.class.getClassLoader());
    }
}
