/*
 * Holds a chat message whose content is text. getType returns TYPE_TEXT, and the text is parcelled
 * after the Message base fields, so writeToParcel and the Parcel constructor must keep that order.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat message whose content is a text.
 */
public class TextMessage extends Message {
    private String text;

    public TextMessage() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getType() {
        return TYPE_TEXT;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeString accepts null and readString then returns null, so an unset text survives the
        // round trip as null.
        dest.writeString(this.text);
    }

    protected TextMessage(Parcel in) {
        super(in);
        this.text = in.readString();
    }

    public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel source) {
            return new TextMessage(source);
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
