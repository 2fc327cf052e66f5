// Stand-in for Scarlet 0.2.x (com.tinder.scarlet), not the library: a WebSocket service client over the served
// OkHttp WebSocket; it connects while its lifecycle is started, retries with the backoff it is given, and turns a
// service interface's @Send / @Receive methods into sends and streams (messages through the message adapters).
package com.tinder.scarlet

import com.tinder.scarlet.websocket.WebSocketEvent

/** How Scarlet opens, uses and closes one connection. */
interface Protocol {
    /** Opens a connection; its events go to [listener] until it is closed or fails. */
    fun open(listener: (WebSocketEvent) -> Unit)

    /** Queues a message on the open connection; false when there is none. */
    fun send(message: Message): Boolean

    /** Starts a graceful close of the open connection. */
    fun close()
}
