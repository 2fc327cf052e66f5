/*
 * Models an activity entry recording that the person under "_likedBy" liked the item under
 * "_item". getType reports TYPE_LIKE. Parcelling appends the person and the item after the fields
 * handled by Activity, and the Parcel constructor reads them back in the same order after
 * super(in).
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LikeActivity extends Activity
{
    @SerializedName("_likedBy")
    private Person userLiked;

    @SerializedName("_item")
    private Item item;

    public LikeActivity()
    {
    }

    public Item getItem()
    {
        return item;
    }

    public Person getUserLiked()
    {
        return userLiked;
    }

    @Override
    public int getType()
    {
        return TYPE_LIKE;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Superclass fields are written first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.userLiked, flags);
        dest.writeParcelable(this.item, flags);
    }

    protected LikeActivity(Parcel in)
    {
        super(in);
        // Reads the person before the item, the order writeToParcel writes them, each with its own
        // class loader.
        this.userLiked = in.readParcelable(Person.class.getClassLoader());
        this.item = in.readParcelable(Item.class.getClassLoader());
    }

    public static final Parcelable.Creator<LikeActivity> CREATOR = new Parcelable.Creator<LikeActivity>()
    {
        @Override
        public LikeActivity createFromParcel(Parcel source)
        {
            return new LikeActivity(source);
        }

        @Override
        public LikeActivity[] newArray(int size)
        {
            return new LikeActivity[size];
        }
    };
}
