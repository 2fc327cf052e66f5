/*
 * Converts between chip view ids on the search filter screen and the search model: source chips to
 * SearchSource values and user sort chips to integer sort codes, in both directions. Unknown
 * inputs fall back to the trades source or to the everyone sort.
 */
package com.calderen.util

import com.calderen.R
import com.calderen.core.api.main.model.search.SearchSource

object SearchFiltersUiMappersUtils {

    /**
     * Any id not listed maps to SearchSourceTrades, so a round trip through both functions returns
     * the same value only for the five listed ids.
     */
    fun idResToSearchSource(id: Int): SearchSource = when (id) {
        R.id.cp_search_filters_source_trades -> SearchSource.SearchSourceTrades
        R.id.cp_search_filters_source_users -> SearchSource.SearchSourceUsers
        R.id.cp_search_filters_source_isos -> SearchSource.SearchSourceISOs
        R.id.cp_search_filters_source_topics -> SearchSource.SearchSourceTopics
        R.id.cp_search_filters_source_communities -> SearchSource.SearchSourceCommunities
        else -> SearchSource.SearchSourceTrades
    }

    fun searchSourceToResId(searchSource: SearchSource): Int = when (searchSource) {
        SearchSource.SearchSourceTrades -> R.id.cp_search_filters_source_trades
        SearchSource.SearchSourceUsers -> R.id.cp_search_filters_source_users
        SearchSource.SearchSourceISOs -> R.id.cp_search_filters_source_isos
        SearchSource.SearchSourceTopics -> R.id.cp_search_filters_source_topics
        SearchSource.SearchSourceCommunities -> R.id.cp_search_filters_source_communities
        else -> R.id.cp_search_filters_source_trades
    }

    // User sort types: 0 = everyone, 1 = reviewed, 2 = following, 3 = followers
    fun idResToSortUserType(id: Int): Int = when (id) {
        // The everyone chip has no case of its own; it reaches the else branch and yields 0, the
        // same as any unknown id.
        R.id.cp_search_filters_only_by_reviewed -> 1
        R.id.cp_search_filters_only_by_following -> 2
        R.id.cp_search_filters_only_by_followers -> 3
        else -> 0
    }

    /**
     * Reverses the mapping above; for example, 2 gives the following chip, and a code such as 7
     * falls back to the everyone chip.
     */
    fun sortUserTypeToResId(type: Int): Int = when (type) {
        0 -> R.id.cp_search_filters_only_by_everyone
        1 -> R.id.cp_search_filters_only_by_reviewed
        2 -> R.id.cp_search_filters_only_by_following
        3 -> R.id.cp_search_filters_only_by_followers
        else -> R.id.cp_search_filters_only_by_everyone
    }
}
