/*
 * Bundles what a paged list screen observes and triggers: the live PagedList, load and refresh
 * network states, and refresh and retry callbacks.
 */
package com.calderen.core.api.main.model

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.calderen.core.util.network.NetworkState

data class PagedFeed<T : Any>(val pagedList: LiveData<PagedList<T>>,
                              val networkState: LiveData<NetworkState>,
                              val refreshState: LiveData<NetworkState>,
                              val refresh: () -> Unit,
                              val retry: () -> Unit) {
    /**
     * Nullable and not set by the constructor; it stays null until a caller assigns it.
     */
    var totalCount: LiveData<Int> ? = null
}
