/*
 * Holds a signed upload URL, filled from the JSON key signedRequest, for uploading an avatar.
 */
package com.calderen.core.api.main.response;

import com.google.gson.annotations.SerializedName;

public class AvatarUrlResponse extends BaseResponse {

    @SerializedName("signedRequest")
    private String uploadUrl;

    public String getUploadUrl() {
        return uploadUrl;
    }
}
