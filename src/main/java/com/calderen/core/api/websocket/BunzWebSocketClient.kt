package com.calderen.core.api.websocket

import com.calderen.core.api.websocket.model.BaseChannelResponse
import com.calderen.core.api.websocket.model.Channel
import com.tinder.scarlet.Stream
import com.tinder.scarlet.ws.Receive
import com.tinder.scarlet.ws.Send
import com.tinder.scarlet.websocket.WebSocketEvent

interface BunzWebSocketClient {

    /**
     * Two annotations declare the WebSocket behavior: @Receive for receiving data and @Send for sending data.
     */

    /**
     * @Send to join a topic on this socket. Expects a message model as parameter and returns whether it was
     * queued for sending.
     */
    @Send
    fun joinTopic(channel: Channel): Boolean

    /**
     * Same contract as joinTopic: true means the message was queued, not delivered or
     * acknowledged.
     */
    @Send
    fun leaveTopic(channel: Channel): Boolean

    /**
     * The Boolean only reports queuing; listed messages arrive later through observeChannels.
     */
    @Send
    fun listMessages(channel: Channel): Boolean

    /**
     * @Receive to receive the channel responses from this socket.
     */
    @Receive
    fun observeChannels(): Stream<BaseChannelResponse>

    /**
     * @Receive to receive the WebSocket events declared in [WebSocketEvent].
     */
    @Receive
    fun observeSocketEvent(): Stream<WebSocketEvent>

    /**
     * @Send for sending a heartbeat message.
     */
    @Send
    fun sendHeartbeat(channel: Channel): Boolean

    /**
     * @Send to send messages to the channel from this socket. Expects a message model as parameter and returns
     * whether it was queued for sending.
     */
    @Send
    fun sendMessage(channel: Channel): Boolean

}
