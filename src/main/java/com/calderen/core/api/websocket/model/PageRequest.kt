/*
 * Paging parameters sent as the list-messages payload; the page size defaults to 10.
 */
package com.calderen.core.api.websocket.model

data class PageRequest(
        val page: Int,
        val pageSize: Int = 10
)
