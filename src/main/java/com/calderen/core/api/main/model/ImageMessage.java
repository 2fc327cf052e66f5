/*
 * Holds a chat message whose content is a list of images, and moves it through a Parcel. The
 * Message base writes its fields first and the image list follows, so writeToParcel and the Parcel
 * constructor must keep that order.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A chat message whose content is a list of images.
 */
public class ImageMessage extends Message {
    private ArrayList<Image> images;

    public ImageMessage() {
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    @Override
    public int getType() {
        return TYPE_IMAGE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is written as a null marker, and createTypedArrayList then reads back null
        // rather than an empty list.
        dest.writeTypedList(this.images);
    }

    protected ImageMessage(Parcel in) {
        super(in);
        this.images = in.createTypedArrayList(Image.CREATOR);
    }

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
