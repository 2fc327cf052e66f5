/*
 * Carries one person, which Gson reads from the JSON key "profile" into the user field.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Person;
import com.google.gson.annotations.SerializedName;

public class UserResponse extends BaseResponse {
    @SerializedName("profile")
    private Person user;

    public Person getUser() {
        return user;
    }

}
