/*
 * A `TextMessage` subtype that also carries a chat name, read from the JSON key `name`. It reports
 * itself as `TYPE_CHAT_NAME`. Parcelling adds the name after the parent's fields, and the `Parcel`
 * constructor reads it back after `super(in)`.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatNameMessage extends TextMessage {
    @SerializedName("name")
    private String chatName;

    public ChatNameMessage() {
    }

    public String getChatName() {
        return chatName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields because the constructor reads it only after
        // `super(in)` has consumed them.
        dest.writeString(this.chatName);
    }

    protected ChatNameMessage(Parcel in) {
        super(in);
        this.chatName = in.readString();
    }

    public static final Parcelable.Creator<ChatNameMessage> CREATOR = new Parcelable.Creator<ChatNameMessage>() {
        @Override
        public ChatNameMessage createFromParcel(Parcel source) {
            return new ChatNameMessage(source);
        }

        @Override
        public ChatNameMessage[] newArray(int size) {
            return new ChatNameMessage[size];
        }
    };

    @Override
    public int getType() {
        // Overrides the parent's type so this message kind can be told apart from a plain text
        // message.
        return TYPE_CHAT_NAME;
    }
}
