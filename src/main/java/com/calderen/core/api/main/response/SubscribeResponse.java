/*
 * Carries one flag, read by Gson from the JSON key "subscribed". The flag stays false when the key
 * is absent.
 */
package com.calderen.core.api.main.response;

import com.google.gson.annotations.SerializedName;

public class SubscribeResponse extends BaseResponse {
    @SerializedName("subscribed")
    private boolean isSubscribed;

    public SubscribeResponse() {
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

}
