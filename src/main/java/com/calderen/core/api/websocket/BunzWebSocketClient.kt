package com.calderen.core.api.websocket

import com.calderen.core.api.websocket.model.BaseChannelResponse
import com.calderen.core.api.websocket.model.Channel
import com.tinder.scarlet.Stream
import com.tinder.scarlet.t.a_2
import com.tinder.scarlet.t.b
import com.tinder.scarlet.websocket.WebSocketEvent

interface BunzWebSocketClient {

    /**
     * Two annotations declare the WebSocket behavior: @a_2 for receiving data and @b for sending data.
     */

    /**
     * @b to join a topic on this socket. Expects a message model as parameter and returns whether it was
     * queued for sending.
     */
    @b
    fun joinTopic(channel: Channel): Boolean

    /**
     * Same contract as joinTopic: true means the message was queued, not delivered or
     * acknowledged.
     */
    @b
    fun leaveTopic(channel: Channel): Boolean

    /**
     * The Boolean only reports queuing; listed messages arrive later through observeChannels.
     */
    @b
    fun listMessages(channel: Channel): Boolean

    /**
     * @a_2 to receive the channel responses from this socket.
     */
    @a_2
    fun observeChannels(): Stream<BaseChannelResponse>

    /**
     * @a_2 to receive the WebSocket events declared in [WebSocketEvent].
     */
    @a_2
    fun observeSocketEvent(): Stream<WebSocketEvent>

    /**
     * @b for sending a heartbeat message.
     */
    @b
    fun sendHeartbeat(channel: Channel): Boolean

    /**
     * @b to send messages to the channel from this socket. Expects a message model as parameter and returns
     * whether it was queued for sending.
     */
    @b
    fun sendMessage(channel: Channel): Boolean

}
