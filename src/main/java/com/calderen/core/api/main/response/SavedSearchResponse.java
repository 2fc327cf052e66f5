/*
 * Carries one saved search read by Gson from the reply.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.SavedSearch;

public class SavedSearchResponse extends BaseResponse {

    private SavedSearch savedSearch;

    public SavedSearch getSavedSearch() {
        return savedSearch;
    }
}
