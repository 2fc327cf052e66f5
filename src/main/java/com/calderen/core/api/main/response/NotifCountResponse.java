/*
 * Holds three notification counters read by Gson from a JSON reply in which each JSON key differs
 * from the field that receives it.
 */
package com.calderen.core.api.main.response;

import com.google.gson.annotations.SerializedName;

public class NotifCountResponse extends BaseResponse {

    /**
     * The key "comments" fills this counter, so a reply without that key leaves it at 0.
     */
    @SerializedName("comments")
    private int notifCount;
    @SerializedName("followPosts")
    private int followNotifCount;
    @SerializedName("chats")
    private int inboxCount;

    public int getFollowNotifCount() {
        return followNotifCount;
    }

    public int getInboxCount() {
        return inboxCount;
    }

    public int getNotifCount() {
        return notifCount;
    }
}
