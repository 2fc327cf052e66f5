/*
 * Paged item response that also carries the Feed the items belong to.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Feed;

public class FeedResponse extends ItemsResponse {

    private Feed feed;

    public Feed getFeed() {
        return feed;
    }
}
