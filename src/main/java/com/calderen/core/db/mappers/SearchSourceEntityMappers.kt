/*
 * Converts each search source to and from a stored integer code, numbered 0 to 4.
 */
package com.calderen.core.db.mappers

import com.calderen.core.api.main.model.search.SearchSource
import com.calderen.core.db.entity.SearchSourceEntity

object SearchSourceEntityMappers {

    /**
     * The when covers every listed source, so each one gets its own fixed code from 0 to 4.
     */
    fun mapToSearchEntity(searchSource: SearchSource): SearchSourceEntity {
        return when (searchSource) {
            SearchSource.SearchSourceTrades -> SearchSourceEntity(0)
            SearchSource.SearchSourceISOs -> SearchSourceEntity(1)
            SearchSource.SearchSourceUsers -> SearchSourceEntity(2)
            SearchSource.SearchSourceTopics -> SearchSourceEntity(3)
            SearchSource.SearchSourceCommunities -> SearchSourceEntity(4)
        }
    }

    /**
     * Any value outside 0 to 4 reads back as Trades. For example, a stored 7 gives
     * SearchSourceTrades.
     */
    fun mapToSearchSource(searchSourceEntity: SearchSourceEntity): SearchSource {
        return when (searchSourceEntity.value) {
            0 -> SearchSource.SearchSourceTrades
            1 -> SearchSource.SearchSourceISOs
            2 -> SearchSource.SearchSourceUsers
            3 -> SearchSource.SearchSourceTopics
            4 -> SearchSource.SearchSourceCommunities
            else -> SearchSource.SearchSourceTrades
        }
    }
}
