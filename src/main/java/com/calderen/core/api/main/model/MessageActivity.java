/*
 * Represents a chat thread as an Activity, carrying its name, latest message, comment, item,
 * direct-message user id, archived and blocked flags, and rating state with its raters. archive
 * and unarchive post this activity's id to the server through BunzApi and report the result
 * through a Retrofit callback. Parceling appends these fields after the Activity fields, and the
 * Parcel constructor reads them back in the same order. getType reports the activity as
 * TYPE_MESSAGE.
 */
package com.calderen.core.api.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import retrofit2.Callback;

public class MessageActivity
        extends Activity
{
    private static final String API_ARCHIVE   = "activities/archiveChat";
    private static final String API_UNARCHIVE = "activities/unarchiveChat";
    /**
     * Values that ratingState can hold, numbered 0 to 6.
     */
    public static final int STATE_REVIEW_REQUEST_PENDING      = 0;
    public static final int STATE_RATING_REJECTED             = 1;
    public static final int STATE_REVIEW_REQUEST_ACCEPTED     = 2;
    public static final int STATE_REVIEW_COMPLETED            = 3;
    public static final int STATE_MY_REVIEW_REQUEST_PENDING   = 4;
    public static final int STATE_MY_REVIEW_PENDING           = 5;
    public static final int STATE_MY_REVIEW_SUBMITTED         = 6;
    
    @SerializedName(value = "name")
    private String           name;
    @SerializedName(value = "_message")
    private Message          message;
    @SerializedName(value = "_comment")
    private Comment          comment;
    @SerializedName(value = "_item")
    private Item             item;
    @SerializedName(value = "_dm")
    private String           dmUserId;
    @SerializedName(value = "archived")
    private boolean          isArchived;
    @SerializedName(value = "_rater")
    private String           raterUserId;
    /**
     * Has no SerializedName, so Gson reads it from the key "ratingState"; when that key is absent
     * it keeps -1, which matches none of the STATE constants.
     */
    private int              ratingState = -1;
    
    @SerializedName(value = "_raters")
    private ArrayList<String> raters;
    
    private boolean blocked;
    
    public MessageActivity() {
    }
    
    public void archive(Callback<BaseResponse> cb) {
        // Sends the inherited id under the key "_activity"; the local isArchived flag is not
        // changed, and the result reaches only the callback.
        BunzApi.post(API_ARCHIVE, "_activity", this.id, cb);
    }
    
    public Comment getComment() {
        return comment;
    }
    
    public String getDmUserId() {
        return dmUserId;
    }
    
    public Item getItem() {
        return item;
    }
    
    public Message getMessage() {
        return message;
    }
    
    public String getName() {
        return name;
    }
    
    public String getRaterUserId() {
        return raterUserId;
    }
    
    public ArrayList<String> getRaters() {
        return raters;
    }
    
    public int getRatingState() {
        return ratingState;
    }
    
    public boolean isArchived() {
        return isArchived;
    }
    
    public boolean isBlocked() {
        return blocked;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void unarchive(Callback<BaseResponse> cb) {
        // Same request as archive, sent to the unarchive endpoint.
        BunzApi.post(API_UNARCHIVE, "_activity", this.id, cb);
    }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeParcelable(this.message, flags);
        dest.writeParcelable(this.comment, flags);
        dest.writeParcelable(this.item, flags);
        dest.writeString(this.dmUserId);
        dest.writeByte(this.isArchived ? (byte) 1 : (byte) 0);
        dest.writeString(this.raterUserId);
        dest.writeInt(this.ratingState);
        // Written as a string list, which createStringArrayList reads back in the constructor.
        dest.writeStringList(this.raters);
        dest.writeByte(this.blocked ? (byte) 1 : (byte) 0);
    }
    
    protected MessageActivity(final Parcel in) {
        // The Activity fields are read first, matching the order in writeToParcel.
        super(in);
        this.name = in.readString();
        this.message = in.readParcelable(Message
                                             .class
                                             .getClassLoader());
        this.comment = in.readParcelable(Comment
                                             .class
                                             .getClassLoader());
        this.item = in.readParcelable(Item
                                          .class
                                          .getClassLoader());
        this.dmUserId = in.readString();
        this.isArchived = in.readByte() != 0;
        this.raterUserId = in.readString();
        this.ratingState = in.readInt();
        this.raters = in.createStringArrayList();
        this.blocked = in.readByte() != 0;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Parcelable.Creator<MessageActivity> CREATOR = new Parcelable.Creator<MessageActivity>() {
        @Override
        public MessageActivity createFromParcel(final Parcel source) {
            return new MessageActivity(source);
        }
        
        @Override
        public MessageActivity[] newArray(final int size) {
            return new MessageActivity[size];
        }
    };
    
    @Override
    public int getType() {
        // Uses the TYPE_MESSAGE constant inherited from Activity.
        return TYPE_MESSAGE;
    }
}
