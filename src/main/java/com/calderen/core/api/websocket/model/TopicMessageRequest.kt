/*
 * Text-message payload for sendMessage, built directly or from a TopicMessage; sentDate is
 * serialized as sentAt.
 */
package com.calderen.core.api.websocket.model

import com.calderen.core.api.communities.model.TopicMessage
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

data class TopicMessageRequest(
        var text: String?,
        @field:SerializedName("sentAt")
        var sentDate: LocalDateTime,
        var clientId: String
){
    /**
     * Requires the message's clientId to be non-null, while text may stay null.
     */
    constructor(message: TopicMessage) : this(message.text, message.sentDate, message.clientId!!)
}
