// Stand-in for Scarlet 0.2.x (com.tinder.scarlet), not the library: a WebSocket service client over the served
// OkHttp WebSocket; it connects while its lifecycle is started, retries with the backoff it is given, and turns a
// service interface's @Send / @Receive methods into sends and streams (messages through the message adapters).
package com.tinder.scarlet.websocket.okhttp

import com.tinder.scarlet.Message
import com.tinder.scarlet.Protocol
import com.tinder.scarlet.websocket.ShutdownReason
import com.tinder.scarlet.websocket.WebSocketEvent
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString

class OkHttpWebSocket(
    private val okHttpClient: OkHttpClient,
    private val requestFactory: RequestFactory
) : Protocol {
    @Volatile private var webSocket: WebSocket? = null

    override fun open(listener: (WebSocketEvent) -> Unit) {
        val request = requestFactory.createOpenRequest().okHttpRequest
        okHttpClient.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                this@OkHttpWebSocket.webSocket = webSocket
                listener(WebSocketEvent.OnConnectionOpened(webSocket))
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                listener(WebSocketEvent.OnMessageReceived(Message.Text(text)))
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                listener(WebSocketEvent.OnMessageReceived(Message.Bytes(bytes.toByteArray())))
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                listener(WebSocketEvent.OnConnectionClosing(ShutdownReason(code, reason)))
                webSocket.close(code, reason)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                forget(webSocket)
                listener(WebSocketEvent.OnConnectionClosed(ShutdownReason(code, reason)))
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                forget(webSocket)
                listener(WebSocketEvent.OnConnectionFailed(t))
            }
        })
    }

    private fun forget(socket: WebSocket) {
        if (webSocket === socket) webSocket = null
    }

    override fun send(message: Message): Boolean {
        val socket = webSocket ?: return false
        return when (message) {
            is Message.Text -> socket.send(message.value)
            is Message.Bytes -> socket.send(message.value.toByteString())
        }
    }

    override fun close() {
        val reason = requestFactory.createCloseRequest().shutdownReason
        webSocket?.close(reason.code, reason.reason)
    }

    data class OpenRequest(val okHttpRequest: Request)

    data class CloseRequest(val shutdownReason: ShutdownReason)

    interface RequestFactory {
        fun createOpenRequest(): OpenRequest
        fun createCloseRequest(): CloseRequest
    }
}
