/*
 * Server response that carries a list of collections and a cursor for the next page.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Collection;

import java.util.ArrayList;

public class CollectionsResponse extends BaseResponse {

    private ArrayList<Collection> collections;
    private String cursor;

    public ArrayList<Collection> getCollections() {
        return collections;
    }

    public String getCursor() {
        return cursor;
    }
}
