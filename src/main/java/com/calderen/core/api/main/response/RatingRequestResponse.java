/*
 * Carries a single rating request object read by Gson from the reply.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.RatingRequest;

public class RatingRequestResponse extends BaseResponse {
    private RatingRequest ratingRequest;

    public RatingRequest getRatingRequest() {
        return ratingRequest;
    }
}
