/*
 * Topic sort modes, each carrying a numeric ordinal. Only MyTopics holds data.
 */
package com.calderen.core.model

import java.io.Serializable

sealed class TopicSortType(
    val ordinal: Int
) : Serializable {

    object NewTopics : TopicSortType(TYPE_NEW_TOPICS)
    object ActiveTopics : TopicSortType(TYPE_ACTIVE)
    /**
     * Data class equality also compares userId, so MyTopics values for different users are
     * unequal.
     */
    data class MyTopics(
        var userId: String
    ) : TopicSortType(TYPE_MY_TOPICS)

    companion object {
        const val TYPE_NEW_TOPICS = 0
        const val TYPE_ACTIVE = 1
        const val TYPE_MY_TOPICS = 2
    }
}
