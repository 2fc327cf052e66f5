/*
 * Abstract base for activity-feed entries that Gson fills from the `_id`, `actType`, `unseen` and
 * `changed` JSON keys; subclasses supply `getType()`. Two activities are equal when their ids are
 * equal, and `hashCode` follows the same id. The mark-seen methods send the id to the server
 * through `BunzApi.post` under the `_activity` key. Parcelling writes the four fields in a fixed
 * order that the `Parcel` constructor reads back in the same order.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class Activity implements Parcelable, Serializable {
    /**
     * Public, unlike the chat path below, so code outside this class can refer to the endpoint.
     */
    public static final String API_MARK_NOTIFICATION_AS_SEEN = "activities/markNotificationSeen";
    private static final String API_MARK_CHAT_AS_SEEN = "activities/markChatSeen";

    final static public int TYPE_MESSAGE = 1;
    final static public int TYPE_LIKE = 2;
    final static public int TYPE_USER_FOLLOW = 3;
    final static public int TYPE_POST_FOLLOW = 4;
    final static public int TYPE_INTENT = 5;

    @SerializedName("_id")
    String id;

    @SerializedName("actType")
    private int type;

    @SerializedName("unseen")
    private boolean isUnseen;

    private String changed;

    public Activity() {
    }

    @Override
    public boolean equals(Object o) {
        // Equality and `hashCode` both use only `id`; two activities with null ids are equal.
        if (this == o) return true;
        if (o == null) return false;
        Activity that = (Activity) o;
        return id != null ? id.equals(that.id) : that.id == null;

    }

    public String getChangedDate() {
        return changed;
    }

    public String getId() {
        return id;
    }

    /**
     * Each subclass reports its kind from its own code, not from the parsed `type` field; the
     * `TYPE_*` constants above hold the values.
     */
    public abstract int getType();

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public boolean isUnseen() {
        return isUnseen;
    }

    public void markChatAsSeen() {
        // Sends the request and returns at once. Both callback methods are empty, so the caller
        // learns nothing of success or failure.
        BunzApi.post(API_MARK_CHAT_AS_SEEN, "_activity", id, new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            }
        });
    }

    public void markNotificationAsSeen(Callback<BaseResponse> callback) {
        // Same request shape as the chat variant, but the caller's callback receives the outcome.
        BunzApi.post(API_MARK_NOTIFICATION_AS_SEEN, "_activity", id, callback);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUnseen(boolean unseen) {
        isUnseen = unseen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, type, unseen as one byte, then changed. The `Parcel` constructor must
        // read in exactly this order, or later fields get the wrong values.
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeByte(this.isUnseen ? (byte) 1 : (byte) 0);
        dest.writeString(this.changed);
    }

    protected Activity(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        // Any nonzero byte reads as true, matching the 1/0 written above.
        this.isUnseen = in.readByte() != 0;
        this.changed = in.readString();
    }
}
