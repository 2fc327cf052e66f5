/*
 * Recent-query suggestion provider under a fixed authority. Code that saves queries must use the
 * same AUTHORITY and MODE.
 */
package com.calderen.provider;

import android.content.SearchRecentSuggestionsProvider;

public class BunzSearchProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "com.calderen.BunzSearchProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public BunzSearchProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
