/*
 * Paged item response that also carries feed ads and their own cursor.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.FeedAd;

import java.util.ArrayList;

public class AdsItemsResponse extends ItemsResponse {

    private ArrayList<FeedAd> ads;

    /**
     * Kept apart from the inherited item cursor, so ads and items can be paged separately.
     */
    private String adCursor;

    public String getAdCursor() {
        return adCursor;
    }

    public ArrayList<FeedAd> getAds() {
        return ads;
    }
}
