package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A cursor-paged list of items, with an optional Meta object.
 */
public class ItemsResponse extends BasePageResponse {

    private ArrayList<Item> items;
    private Meta meta;

    public ArrayList<Item> getItems() {
        return items;
    }

    public Meta getMeta() {
        return meta;
    }

    /**
     * Extra data for a page: a small-place flag and the user's post count. It is Serializable so
     * it can be stored with Java serialization.
     */
    public static class Meta implements Serializable {

        boolean isSmallPlace;
        int userPostCount;

        public int getUserPostCount() {
            return userPostCount;
        }

        public boolean isSmallPlace() {
            return isSmallPlace;
        }
    }
}
