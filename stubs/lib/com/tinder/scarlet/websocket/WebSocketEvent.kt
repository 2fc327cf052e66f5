// Stand-in for Scarlet 0.2.x (com.tinder.scarlet), not the library: a WebSocket service client over the served
// OkHttp WebSocket; it connects while its lifecycle is started, retries with the backoff it is given, and turns a
// service interface's @Send / @Receive methods into sends and streams (messages through the message adapters).
package com.tinder.scarlet.websocket

import com.tinder.scarlet.Message

sealed class WebSocketEvent {
    data class OnConnectionOpened<out WEB_SOCKET : Any>(val webSocket: WEB_SOCKET) : WebSocketEvent()

    data class OnMessageReceived(val message: Message) : WebSocketEvent()

    data class OnConnectionClosing(val shutdownReason: ShutdownReason) : WebSocketEvent()

    data class OnConnectionClosed(val shutdownReason: ShutdownReason) : WebSocketEvent()

    data class OnConnectionFailed(val throwable: Throwable) : WebSocketEvent()
}
