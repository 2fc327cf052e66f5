/*
 * Carries a single rating read by Gson from the reply.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Rating;

public class RatingResponse extends BaseResponse {

    private Rating rating;

    public Rating getRating() {
        return rating;
    }
}
