/*
 * Wraps a Collection, filled from the _collection key, together with a nested ItemsResponse. The
 * count, cursor, items and hasMore calls pass through to that nested page and return a safe
 * default when it is missing.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Collection;
import com.calderen.core.api.main.model.Item;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CollectionResponse extends BaseResponse {

    @SerializedName("_collection")
    private Collection collection;

    private ItemsResponse results;

    public Collection getCollection() {
        return collection;
    }

    /**
     * Reads the count from the nested results and returns 0 when they are missing, not the
     * inherited -1 default.
     */
    @Override
    public int getCount() {
        if(results == null) return 0;
        return results.getCount();
    }

    public String getCursor() {
        if(results == null) return null;
        return results.getCursor();
    }

    public ArrayList<Item> getItems() {
        if(results == null) return null;
        return results.getItems();
    }

    /**
     * Returns false when there are no results, so callers stop paging.
     */
    public boolean hasMore() {
        if(results == null) return false;
        return results.isMore();
    }
}
