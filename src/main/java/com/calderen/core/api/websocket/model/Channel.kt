/*
 * Builds outgoing channel frames: companion factories pair a "topic:<id>" topic and a
 * caller-supplied ref with an event name and a payload. Join and leave use the Event protocol
 * names and the default payload, while the topic operations fill a TopicEvent template with the
 * same id and attach a request object or JSON.
 */
package com.calderen.core.api.websocket.model

import com.google.gson.JsonObject

/**
 * The payload defaults to an empty JsonObject, so frames with no data still carry an object
 * payload.
 */
class Channel(
        private val topic: String,
        private val event: String,
        private val ref: String,
        private val payload: Any = JsonObject()
) {

    enum class Event(val phxEvent: String) {
        CLOSE("phx_close"),
        ERROR("phx_error"),
        JOIN("phx_join"),
        REPLY("phx_reply"),
        LEAVE("phx_leave");

        companion object {
            /**
             * Scans all constants in turn and returns null for any name not listed, such as
             * "phx_unknown".
             */
            fun getEvent(phxEvent: String): Event? {
                for (event in values()) {
                    if (event.phxEvent == phxEvent) {
                        return event
                    }
                }
                return null
            }
        }
    }

    /**
     * Event names for topic operations; templates containing %s are filled with the topic id.
     */
    enum class TopicEvent(val event: String) {
        SYNC_TOKEN("topic:synctoken"),

        SEND_MESSAGE("topic:send_text:%s"),

        SEND_IMAGE("topic:send_image:%s"),

        LIST_MESSAGES("topic:messages:%s"),

        NEW_MESSAGE("topic:message:new"),

        MARK_TOPIC_READ("topic:read:%s"),

        AUTO_SUBSCRIBED("topic:auto_subscribed")

    }

    companion object {

        internal val OK = "ok"

        fun joinChannel(topicId: Int, ref: String): Channel {
            return Channel("topic:$topicId", Event.JOIN.phxEvent, ref)
        }

        fun leaveChannel(topicId: Int, ref: String): Channel {
            return Channel("topic:$topicId", Event.LEAVE.phxEvent, ref)
        }

        fun listMessages(topicId: Int, ref: String, page: Int, pageSize: Int): Channel {
            val topic = "topic:$topicId"
            // For topicId 7 this yields "topic:messages:7", sent under the topic "topic:7".
            val event = String.format(TopicEvent.LIST_MESSAGES.event, topicId)
            // The PageRequest supplies page and page size as the payload.
            return Channel(topic, event, ref, PageRequest(page, pageSize))
        }

        fun markAsReadChannel(topicId: Int, ref: String, messageId: Int): Channel {
            // The payload carries only the id of the message being marked read.
            val obj = JsonObject()
            obj.addProperty("messageId", messageId)
            val topic = "topic:$topicId"
            val event = String.format(TopicEvent.MARK_TOPIC_READ.event, topicId)
            return Channel(topic, event, ref, obj)
        }

        fun sendImage(topicId: Int,
                      ref: String,
                      message: TopicImageMessageRequest): Channel {
            val topic = "topic:$topicId"
            val event = String.format(TopicEvent.SEND_IMAGE.event, topicId)
            return Channel(topic, event, ref, message)
        }

        fun sendMessage(topicId: Int,
                        ref: String,
                        message: TopicMessageRequest): Channel {
            val topic = "topic:$topicId"
            val event = String.format(TopicEvent.SEND_MESSAGE.event, topicId)
            return Channel(topic, event, ref, message)
        }

    }
}
