/*
 * Server response for an authenticated user, with the profile, a signed image upload URL, and
 * which sign-in methods already exist.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.AuthPerson;
import com.google.gson.annotations.SerializedName;

public class AuthUserResponse extends BaseResponse {

    /**
     * Filled from the JSON key signedRequest.
     */
    @SerializedName("signedRequest")
    private String imageUploadUrl;

    @SerializedName("profile")
    private AuthPerson user;

    /**
     * Filled from authExists; it is null when the server leaves that object out.
     */
    @SerializedName("authExists")
    private ExistingAuth existingAuth;

    /**
     * Two flags saying whether a Facebook login and an email login exist for the account.
     */
    static class ExistingAuth {
        boolean facebook;
        boolean email;

        public boolean isEmail() {
            return email;
        }

        public boolean isFacebook() {
            return facebook;
        }
    }

    public String getImageUploadUrl() {
        return imageUploadUrl;
    }

    public AuthPerson getUser() {
        return user;
    }

    /**
     * Treats a missing authExists object as false instead of failing. isFacebookExist follows the
     * same rule.
     */
    public boolean isEmailExist() {
        if (existingAuth != null) {
            return existingAuth.isEmail();
        } else return false;
    }

    public boolean isFacebookExist() {
        if (existingAuth != null) {
            return existingAuth.isFacebook();
        } else return false;
    }
}
