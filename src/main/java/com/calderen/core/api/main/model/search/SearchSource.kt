package com.calderen.core.api.main.model.search

/**
 * The kinds of sources a search can be run against.
 */
sealed class SearchSource {
    /**
     * Each source is a singleton object, so a when over SearchSource can list all five without an
     * else branch.
     */
    object SearchSourceTrades : SearchSource()
    object SearchSourceISOs : SearchSource()
    object SearchSourceUsers : SearchSource()
    object SearchSourceTopics : SearchSource()
    object SearchSourceCommunities : SearchSource()
}
