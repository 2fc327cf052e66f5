/*
 * Payload of a new-message event: an error code defaulting to 0 plus the message.
 */
package com.calderen.core.api.websocket.model

import com.calderen.core.api.communities.model.TopicMessage

class TopicMessageResponse {

    val error: Int = 0

    val message: TopicMessage? = null

}
