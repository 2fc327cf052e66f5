/*
 * Inbound new-message envelope whose message is null when the payload or its message is absent.
 */
package com.calderen.core.api.websocket.model

import com.calderen.core.api.communities.model.TopicMessage

class NewChannelMessageResponse(
        private val payload: TopicMessageResponse? = null
) : BaseChannelResponse() {

    val message: TopicMessage?
        get() = payload?.message
}
