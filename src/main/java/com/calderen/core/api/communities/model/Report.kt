/*
 * Report record holding details, the reporting user and an optional topic, message or community,
 * plus a status string.
 */
package com.calderen.core.api.communities.model

import com.calderen.core.api.main.model.SimplePerson

data class Report(
        val id: Int = 0,
        val details: String = "",
        val user: SimplePerson? = null,
        val topic: Topic? = null,
        val message: TopicMessage? = null,
        val community: Community? = null,
        val status: String = ""
) {
    /**
     * True only when status is exactly "pending"; the empty default gives false.
     */
    val isPending: Boolean get() = status == "pending"
}
