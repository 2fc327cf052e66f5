/*
 * Reports a search to analytics according to the kind of search source. Each known kind logs its
 * own search event with the query, then a feed view under the matching feed source, and any other
 * kind logs nothing. The two functions differ only for trade searches. The second one logs them
 * only when the search came from user input, and first sets the analytics source to the text field
 * if none is set.
 */
package com.calderen.feature.searchresult

import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.search.SearchSource

object SearchStatsTracker {

    fun trackSearch(
        searchSource: SearchSource,
        query: String?,
    ) {
        // The query may be null and is passed through unchanged, and in every branch the search
        // event is logged before the feed view.
        when (searchSource) {
            is SearchSource.SearchSourceTrades -> {
                Stats.onSearch(query)
                Stats.onFeedView(StatSource.FEED_SEARCH)
            }

            is SearchSource.SearchSourceISOs -> {
                Stats.onSearchISO(query)
                Stats.onFeedView(StatSource.FEED_ISO_SEARCH)
            }

            is SearchSource.SearchSourceUsers -> {
                Stats.onSearchUser(query)
                Stats.onFeedView(StatSource.FEED_USER_SEARCH)
            }

            is SearchSource.SearchSourceTopics -> {
                Stats.onSearchTopic(query)
                Stats.onFeedView(StatSource.FEED_TOPIC_SEARCH)
            }

            is SearchSource.SearchSourceCommunities -> {
                Stats.onSearchCommunity(query)
                Stats.onFeedView(StatSource.FEED_COMMUNITY_SEARCH)
            }

            else -> Unit
        }
    }

    // Trade searches are only tracked when the flag is set; the other sources always are.
    fun trackSearchWithSource(
        searchSource: SearchSource,
        query: String?,
        fromUserInput: Boolean,
    ) {
        when (searchSource) {
            is SearchSource.SearchSourceTrades -> {
                if (fromUserInput) {
                    // An existing source, such as one set by an earlier tap, is kept rather than
                    // overwritten. For example, a null source becomes TEXT_FIELD before the search
                    // event is logged.
                    if (Stats.getSource() == null) {
                        Stats.setSource(StatSource.TEXT_FIELD)
                    }
                    Stats.onSearch(query)
                    Stats.onFeedView(StatSource.FEED_SEARCH)
                }
            }

            is SearchSource.SearchSourceISOs -> {
                Stats.onSearchISO(query)
                Stats.onFeedView(StatSource.FEED_ISO_SEARCH)
            }

            is SearchSource.SearchSourceUsers -> {
                Stats.onSearchUser(query)
                Stats.onFeedView(StatSource.FEED_USER_SEARCH)
            }

            is SearchSource.SearchSourceTopics -> {
                Stats.onSearchTopic(query)
                Stats.onFeedView(StatSource.FEED_TOPIC_SEARCH)
            }

            is SearchSource.SearchSourceCommunities -> {
                Stats.onSearchCommunity(query)
                Stats.onFeedView(StatSource.FEED_COMMUNITY_SEARCH)
            }

            else -> Unit
        }
    }
}
