/*
 * Base envelope for inbound channel messages, holding topic, event and an optional ref; subclasses
 * add a typed payload and getters over it.
 */
package com.calderen.core.api.websocket.model

open class BaseChannelResponse(
        var topic: String = "",
        var event: String = "",
        var ref: String? = null
) {

    /**
     * Takes the text after the first colon, so "topic:42" gives "42"; with no colon, indexOf
     * returns -1 and the whole topic comes back.
     */
    val topicId: String
        get() = topic.substring(topic.indexOf(":") + 1)

    override fun toString(): String {
        return "Envelope{" +
                "topic='" + topic + '\''.toString() +
                ", event='" + event + '\''.toString() +
                ", ref='" + ref + '\''.toString() +
                '}'.toString()
    }

    companion object {
        const val OK = "ok"
        const val ERROR = "error"
    }
}
