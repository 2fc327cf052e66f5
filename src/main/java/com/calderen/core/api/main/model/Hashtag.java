package com.calderen.core.api.main.model;

/**
 * A hashtag suggested while typing a search.
 */
public class Hashtag {
    private String tag;
    private int numItems;

    public String getTag() {
        return tag;
    }

    public int getNumItems() {
        return numItems;
    }
}
