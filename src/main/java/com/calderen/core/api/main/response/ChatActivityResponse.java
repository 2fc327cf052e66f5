/*
 * Server response that wraps one chat Activity.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Activity;
import com.google.gson.annotations.SerializedName;

public class ChatActivityResponse extends BaseResponse {

    /**
     * Filled from the JSON key chat.
     */
    @SerializedName("chat")
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

}
