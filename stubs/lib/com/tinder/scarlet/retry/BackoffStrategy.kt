// Stand-in for Scarlet 0.2.x (com.tinder.scarlet), not the library: a WebSocket service client over the served
// OkHttp WebSocket; it connects while its lifecycle is started, retries with the backoff it is given, and turns a
// service interface's @Send / @Receive methods into sends and streams (messages through the message adapters).
package com.tinder.scarlet.retry

interface BackoffStrategy {
    fun backoffDurationMillisAt(retryCount: Int): Long
}
