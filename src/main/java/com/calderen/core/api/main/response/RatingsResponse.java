/*
 * Carries a list of ratings read by Gson from the reply.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Rating;

import java.util.ArrayList;

public class RatingsResponse extends BaseResponse {

    private ArrayList<Rating> ratings;

    public ArrayList<Rating> getRatings() {
        return ratings;
    }
}
