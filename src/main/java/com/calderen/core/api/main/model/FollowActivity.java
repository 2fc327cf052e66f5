/*
 * Extends the base Activity with two objects that Gson fills in, and reports TYPE_POST_FOLLOW as
 * its type so readers can tell it apart from other activities.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * An activity entry for a new post ("_item") by a user the current user follows ("_following").
 */
public class FollowActivity extends Activity {
    @SerializedName("_item")
    private Item item;

    @SerializedName("_following")
    private Person followingUser;

    public FollowActivity() {
    }

    @Override
    public int getType() {
        return TYPE_POST_FOLLOW;
    }

    public Item getItem() {
        return item;
    }

    public Person getFollowingUser() {
        return followingUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, and the Parcel constructor reads them with super(in)
        // before the item and the user, so both sides must keep this order.
        super.writeToParcel(dest, flags);
        // writeParcelable records the object's class, so an Item subclass read back with Item's
        // class loader keeps its concrete type.
        dest.writeParcelable(this.item, flags);
        dest.writeParcelable(this.followingUser, flags);
    }

    protected FollowActivity(Parcel in) {
        super(in);
        this.item = in.readParcelable(Item.class.getClassLoader());
        this.followingUser = in.readParcelable(Person.class.getClassLoader());
    }

    public static final Creator<FollowActivity> CREATOR = new Creator<FollowActivity>() {
        @Override
        public FollowActivity createFromParcel(Parcel source) {
            return new FollowActivity(source);
        }

        @Override
        public FollowActivity[] newArray(int size) {
            return new FollowActivity[size];
        }
    };
}
