/*
 * Answers which identifiers are already taken: email, Facebook account, Google account or
 * username.
 */
package com.calderen.core.api.main.response;

import com.google.gson.annotations.SerializedName;

public class CheckAccountResponse extends BaseResponse {

    /**
     * These four flags are read from the keys emailExists, fbAccountExists, googleAccountExists
     * and usernameExists; each defaults to false when its key is absent.
     */
    @SerializedName("emailExists")
    private boolean emailInUse;

    @SerializedName("fbAccountExists")
    private boolean isFacebookAccountInUse;

    @SerializedName("googleAccountExists")
    private boolean googleAccountInUse;

    @SerializedName("usernameExists")
    private boolean isUsernameInUse;

    public boolean isEmailInUse() {
        return emailInUse;
    }

    public boolean isFacebookAccountInUse() {
        return isFacebookAccountInUse;
    }

    public boolean isGoogleAccountInUse() {
        return googleAccountInUse;
    }

    public boolean isUsernameInUse() {
        return isUsernameInUse;
    }
}
