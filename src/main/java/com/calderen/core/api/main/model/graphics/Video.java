/*
 * Describes a video stream by playlist format, playlist URL and encoder, filled from JSON and able
 * to travel as a Parcelable. The getters return the stored values unchanged.
 */
package com.calderen.core.api.main.model.graphics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Video implements Parcelable {

    /**
     * The JSON key playlistFormat fills format.
     */
    @SerializedName("playlistFormat")
    private String format;
    private String playlistUrl;
    private String encoder;

    public Video() {

    }

    public String getEncoder() {
        return encoder;
    }

    public String getFormat() {
        return this.format;
    }

    public String getPlaylistUrl() {
        return this.playlistUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order (playlistUrl, encoder, format) differs from the field order, and
        // Video(Parcel) must read in this same order.
        dest.writeString(this.playlistUrl);
        dest.writeString(this.encoder);
        dest.writeString(this.format);
    }

    protected Video(Parcel in) {
        this.playlistUrl = in.readString();
        this.encoder = in.readString();
        this.format = in.readString();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
