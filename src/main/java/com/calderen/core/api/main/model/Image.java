/*
 * Describes an image on the server. Gson reads it (taking its id from "_id"), Room stores it in
 * the images table keyed by that id, and Android passes it as a Parcelable or Serializable.
 * Equality and hashing use only id, url, width, height and bytes, so images that differ just in
 * thumbnail or banner URL compare equal.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * An image on the server: its id ("_id"), url, size in pixels and bytes. An image with no bytes
 * has not been uploaded yet and is not valid.
 */
@Entity(tableName = "images")
public class Image implements Parcelable, Serializable {
    @PrimaryKey
    @NonNull
    @SerializedName("_id")
    private String id;
    private String url;
    private int width;
    private int height;
    private int bytes;
    private String thumbnailBase64;
    private String bannerUrl;

    public Image() {
    }

    /**
     * Room ignores this constructor and the next one. Both leave id null and bytes at 0, so the
     * image fails isValid until bytes is set.
     */
    @Ignore
    public Image(String url) {
        this.url = url;
    }

    @Ignore
    public Image(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBytes() {
        return bytes;
    }

    public void setBytes(int bytes) {
        this.bytes = bytes;
    }

    public String getThumbnailBase64() {
        return thumbnailBase64;
    }

    public void setThumbnailBase64(String thumbnailBase64) {
        this.thumbnailBase64 = thumbnailBase64;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public boolean isValid() {
        // Needs both a positive byte count and a url. For example, new Image("u", 100, 50) has a
        // url but 0 bytes, so it returns false.
        return bytes > 0 && url != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because classes are compared with getClass, an instance of a subclass never equals a
        // plain Image, even with the same fields.
        if (o == null || getClass() != o.getClass()) return false;
        Image image = (Image) o;
        return width == image.width && height == image.height && bytes == image.bytes
                && Objects.equals(id, image.id) && Objects.equals(url, image.url);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal images always get the same
        // hash code.
        return Objects.hash(id, url, width, height, bytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven values are written in a fixed order, and the Parcel constructor must read them in
        // the same order and with the same types.
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.bytes);
        dest.writeString(this.thumbnailBase64);
        dest.writeString(this.bannerUrl);
    }

    protected Image(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.bytes = in.readInt();
        this.thumbnailBase64 = in.readString();
        this.bannerUrl = in.readString();
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
