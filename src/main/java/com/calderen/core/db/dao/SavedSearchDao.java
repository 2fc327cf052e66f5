/*
 * Declares the saved-search data operations: a paged read source, one int lookup, single and batch
 * inserts, delete, update, and a clear-all.
 */
package com.calderen.core.db.dao;

import androidx.paging.DataSource;

import com.calderen.core.api.main.model.SavedSearch;

import java.util.List;

public interface SavedSearchDao {

    DataSource.Factory<Integer, SavedSearch> getSavedSearches();

    int getCurrentCursor();

    void insertSavedSearches(List<SavedSearch> searches);

    void insertSavedSearch(SavedSearch search);

    void deleteSavedSearch(SavedSearch search);

    void updateSavedSearch(SavedSearch search);

    void clearAll();

}
