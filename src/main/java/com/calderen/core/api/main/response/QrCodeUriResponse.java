/*
 * Carries one link string, which Gson reads from the JSON key "transferLink" into qrCodeUri.
 */
package com.calderen.core.api.main.response;

import com.google.gson.annotations.SerializedName;

public class QrCodeUriResponse extends BaseResponse {
    @SerializedName("transferLink")
    private String qrCodeUri;

    public String getQrCodeUri() {
        return qrCodeUri;
    }
}
