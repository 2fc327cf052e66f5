/*
 * Carries a list of saved searches inside a reply type that builds on BasePageResponse.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.SavedSearch;

import java.util.ArrayList;

public class SavedSearchesResponse extends BasePageResponse {

    private ArrayList<SavedSearch> savedSearches;

    public ArrayList<SavedSearch> getSavedSearches() {
        return savedSearches;
    }
}
