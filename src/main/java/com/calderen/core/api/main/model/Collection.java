/*
 * Models a curated post collection. Gson reads it (taking the server's "_id" as its id), Room
 * stores it in the collections table keyed by that id, and Android passes it between components as
 * a Parcelable. Equality and hashing use only the id, so two copies with different titles or
 * images count as the same collection.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.calderen.core.api.BunzApi;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A curated collection of posts, cached in the collections table.
 */
@Entity(tableName = "collections")
public class Collection implements Parcelable {
    /**
     * This is Room's primary key and must be non-null, so every stored collection needs an id.
     */
    @PrimaryKey
    @NonNull
    @SerializedName("_id")
    private String id;
    private String title;
    private String description;
    private String type;
    private String canonicalUrl;
    private boolean newCollection;
    private Image shareImage;
    private ArrayList<Image> images;
    /**
     * Boxed, so an absent size stays null instead of becoming 0.
     */
    private Integer size;
    private boolean promoted;

    public Collection() {
    }

    @Ignore
    public Collection(String id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCanonicalUrl() {
        return canonicalUrl;
    }

    public void setCanonicalUrl(String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
    }

    /** The collection's page on the web site. */
    public String getShareUrl() {
        // The result is a plain concatenation of BunzApi.WEB_URL and canonicalUrl, so it is a full
        // URL only when canonicalUrl carries on from that base.
        return BunzApi.WEB_URL + canonicalUrl;
    }

    public boolean isNewCollection() {
        return newCollection;
    }

    public void setNewCollection(boolean newCollection) {
        this.newCollection = newCollection;
    }

    public Image getShareImage() {
        return shareImage;
    }

    public void setShareImage(Image shareImage) {
        this.shareImage = shareImage;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public void setPromoted(boolean promoted) {
        this.promoted = promoted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Collection)) return false;
        // Only the id is compared, which matches hashCode below. Objects.equals treats two null
        // ids as equal.
        return java.util.Objects.equals(id, ((Collection) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read back by position, so the field order here must match the Parcel
        // constructor exactly. A new field has to be written and read at the same position.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.type);
        dest.writeString(this.canonicalUrl);
        // Booleans travel as one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.newCollection ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.shareImage, flags);
        // writeTypedList and writeValue both record null, so a null image list or a null size
        // comes back as null rather than as an empty list or zero.
        dest.writeTypedList(this.images);
        dest.writeValue(this.size);
        dest.writeByte(this.promoted ? (byte) 1 : (byte) 0);
    }

    protected Collection(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.type = in.readString();
        this.canonicalUrl = in.readString();
        this.newCollection = in.readByte() != 0;
        this.shareImage = in.readParcelable(Image.class.getClassLoader());
        this.images = in.createTypedArrayList(Image.CREATOR);
        this.size = (Integer) in.readValue(Integer.class.getClassLoader());
        this.promoted = in.readByte() != 0;
    }

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel source) {
            return new Collection(source);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
}
