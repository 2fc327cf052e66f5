/*
 * Reports a post share with the post ID and destination as parameters, rebuilding the map each
 * time it is read.
 */
package com.calderen.core.analytics.events

class PostShareEvent(
    private val postId: String,
    private val destination: String
) : AnalyticsEvent("Post Share") {

    override val parameters: Map<String, Any?>
        get() = mapOf(
            "Post ID" to postId,
            "Destination" to destination
        )
}
