/*
 * Carries an upload's file type and the URL the server returns for it. It can be passed between
 * components either as a Parcelable or through Java serialization.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An upload slot. Sent with the file type of an upload the app asks for; the server answers with
 * the signed URL to PUT the file to.
 */
public class FileInfo implements Parcelable, Serializable {
    public static final String FILE_TYPE_IMAGE = "image/jpeg";

    private String fileType;

    /**
     * Gson fills this field from either JSON key but writes it back only under imageUploadUrl.
     */
    @SerializedName(value = "imageUploadUrl", alternate = {"signedRequest"})
    private String imageUploadUrl;

    public FileInfo() {
    }

    /**
     * Only the file type is set here. The upload URL stays null until the server's answer fills
     * it.
     */
    public static FileInfo createImageFileInfo() {
        FileInfo fileInfo = new FileInfo();
        fileInfo.fileType = FILE_TYPE_IMAGE;
        return fileInfo;
    }

    public String getFileType() {
        return fileType;
    }

    public String getImageUploadUrl() {
        return imageUploadUrl;
    }

    public void setImageUploadUrl(String imageUploadUrl) {
        this.imageUploadUrl = imageUploadUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, which reads fileType first and then the
        // URL.
        dest.writeString(this.fileType);
        dest.writeString(this.imageUploadUrl);
    }

    protected FileInfo(Parcel in) {
        this.fileType = in.readString();
        this.imageUploadUrl = in.readString();
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel source) {
            return new FileInfo(source);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
