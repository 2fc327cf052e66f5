/*
 * Envelope announcing an automatic topic subscription; newTopic exposes the Topic carried by its
 * TopicResponse payload.
 */
package com.calderen.core.api.websocket.model

import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.communities.response.TopicResponse

class TopicAutoSubscribeChannelResponse(
        private val payload: TopicResponse
) : BaseChannelResponse() {

    val newTopic: Topic?
        get() = payload.topic
}
