/*
 * Extends BaseResponse with a single Community payload, which callers read through getCommunity.
 */
package com.calderen.core.api.communities.response;

import com.calderen.core.api.communities.model.Community;
import com.calderen.core.api.main.response.BaseResponse;

public class CommunityResponse extends BaseResponse
{
    private Community community;

    public Community getCommunity() {
        return community;
    }
}
