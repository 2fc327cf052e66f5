/*
 * Server response that carries marketing offers, read from the key offers, with a cursor for the
 * next page.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.MarketingPromo;

import java.util.ArrayList;

public class MarketingPromosResponse extends BaseResponse {

    private ArrayList<MarketingPromo> offers;
    private String cursor;

    public String getCursor() {
        return cursor;
    }

    public ArrayList<MarketingPromo> getOffers() {
        return offers;
    }
}
