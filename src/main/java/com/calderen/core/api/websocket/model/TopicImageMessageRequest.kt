/*
 * Image-message payload for sendImage; sentDate is serialized under the JSON name sentAt.
 */
package com.calderen.core.api.websocket.model

import com.calderen.core.api.communities.model.TopicMessage
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

data class TopicImageMessageRequest(
        var imageId: Int,
        @field:SerializedName("sentAt")
        var sentDate: LocalDateTime,
        var clientId: String
) {
    /**
     * Copies image id, sent date and client id from a TopicMessage; clientId must be non-null or
     * this throws.
     */
    constructor(message: TopicMessage) : this(message.imageId, message.sentDate, message.clientId!!)
    /**
     * Same copy, but the image id comes from the argument rather than the message.
     */
    constructor(imageId: Int, message: TopicMessage) : this(imageId, message.sentDate, message.clientId!!)
}
