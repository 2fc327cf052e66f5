package com.calderen.core.api.main.model;

/**
 * The description of a feed: its type and title.
 */
public class Feed {
    private String feedType;
    private String title;

    public String getFeedType() {
        return feedType;
    }

    public String getTitle() {
        return title;
    }
}
