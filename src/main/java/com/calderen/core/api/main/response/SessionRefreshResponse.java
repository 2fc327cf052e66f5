/*
 * Carries a bearer string and its expiry, which Gson reads from the key "expires" as raw text
 * without parsing it.
 */
package com.calderen.core.api.main.response;

import com.google.gson.annotations.SerializedName;

public class SessionRefreshResponse extends BaseResponse {

    private String bearer;
    @SerializedName("expires")
    private String expiryDate;

    public String getBearer() {
        return bearer;
    }


    public String getExpiryDate() {
        return expiryDate;
    }
}
