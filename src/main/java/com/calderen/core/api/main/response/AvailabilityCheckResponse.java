/*
 * Answers an availability check, and reports which single sign-in type the server ranks first,
 * along with an avatar URL.
 */
package com.calderen.core.api.main.response;

import com.google.gson.annotations.SerializedName;

public class AvailabilityCheckResponse extends BaseResponse {

    // Used any of these type to determine account type available
    public final static String TYPE_FB = "facebook";
    public final static String TYPE_EMAIL = "email";
    public final static String TYPE_GOOGLE = "google";

    /**
     * Filled from topPriorityAuth and compared against the TYPE_ constants below, so at most one
     * of the three has... checks can return true.
     */
    @SerializedName("topPriorityAuth")
    private String type;

    private String avatarUrl;
    private boolean available;

    public String getImageUrl() {
        return avatarUrl;
    }

    /**
     * Calls equals on the constant, so a null or unknown type gives false and does not throw.
     */
    public boolean hasEmailAccount() {
        return TYPE_EMAIL.equals(type);
    }

    public boolean hasFbAccount() {
        return TYPE_FB.equals(type);
    }

    public boolean hasGoogleAccount() {
        return TYPE_GOOGLE.equals(type);
    }

    public boolean isAvailable() {
        return available;
    }
}
