// Stand-in for Scarlet 0.2.x (com.tinder.scarlet), not the library: a WebSocket service client over the served
// OkHttp WebSocket; it connects while its lifecycle is started, retries with the backoff it is given, and turns a
// service interface's @Send / @Receive methods into sends and streams (messages through the message adapters).
package com.tinder.scarlet.retry

import java.util.Random
import kotlin.math.min
import kotlin.math.pow

/** base * 2^retry, capped at max, then a random jitter of up to the same amount again taken off or put on. */
class ExponentialWithJitterBackoffStrategy(
    private val baseDurationMillis: Long,
    private val maxDurationMillis: Long,
    private val random: Random = Random()
) : BackoffStrategy {
    init {
        require(baseDurationMillis > 0) { "Base duration must be positive" }
        require(maxDurationMillis > 0) { "Max duration must be positive" }
    }

    override fun backoffDurationMillisAt(retryCount: Int): Long {
        val exponential = min(maxDurationMillis.toDouble(), baseDurationMillis * 2.0.pow(retryCount))
        val jitter = (random.nextDouble() - 0.5) * exponential
        return (exponential + jitter).toLong().coerceAtLeast(0)
    }
}
