/*
 * Server response that holds the search query together with its autocomplete suggestions.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.SearchAutocomplete;

import java.util.ArrayList;

public class ItemAutoCompleteResponse extends BaseResponse {

    private String query;
    private ArrayList<SearchAutocomplete> suggestions;

    public String getQuery() {
        return query;
    }

    public ArrayList<SearchAutocomplete> getSuggestions() {
        return suggestions;
    }
}
