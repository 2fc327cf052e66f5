/*
 * Result of listing messages: an error code defaulting to 0, the message list and pagination, each
 * optional.
 */
package com.calderen.core.api.websocket.model

import com.calderen.core.api.communities.model.TopicMessage
import com.calderen.core.api.main.model.Pagination

class TopicMessagesResponse {

    val error: Int = 0

    val messages: ArrayList<TopicMessage>? = null

    val pagination: Pagination? = null

}
