/*
 * Server response that carries a list of Activity objects next to the shared error and count
 * fields.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Activity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ActivitiesResponse extends BaseResponse {

    /**
     * Filled from the JSON key results; it stays null if that key is absent.
     */
    @SerializedName("results")
    private ArrayList<Activity> activities;

    public ArrayList<Activity> getActivities() {
        return activities;
    }
}
