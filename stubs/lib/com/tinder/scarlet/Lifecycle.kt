// Stand-in for Scarlet 0.2.x (com.tinder.scarlet), not the library: a WebSocket service client over the served
// OkHttp WebSocket; it connects while its lifecycle is started, retries with the backoff it is given, and turns a
// service interface's @Send / @Receive methods into sends and streams (messages through the message adapters).
package com.tinder.scarlet

import org.reactivestreams.Publisher

/** Tells Scarlet when to connect (Started) and disconnect (Stopped); Completed ends the service. */
interface Lifecycle : Publisher<LifecycleState> {
    /** Started only while this and all the others are started; completed when any one is. */
    fun combineWith(vararg others: Lifecycle): Lifecycle
}
