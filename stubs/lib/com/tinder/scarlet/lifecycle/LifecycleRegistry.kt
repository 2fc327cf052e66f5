// Stand-in for Scarlet 0.2.x (com.tinder.scarlet), not the library: a WebSocket service client over the served
// OkHttp WebSocket; it connects while its lifecycle is started, retries with the backoff it is given, and turns a
// service interface's @Send / @Receive methods into sends and streams (messages through the message adapters).
package com.tinder.scarlet.lifecycle

import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.LifecycleState
import com.tinder.scarlet.internal.CombinedLifecycle
import com.tinder.scarlet.internal.Multicast
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * A lifecycle whose state is set by calling onNext; new subscribers get the current state first. (The real
 * registry also throttles quick changes over [throttleTimeoutMillis]; this one passes every change on.)
 */
class LifecycleRegistry(private val throttleTimeoutMillis: Long = 0L) : Lifecycle, Subscriber<LifecycleState> {
    private val states = Multicast<LifecycleState>(replayLast = true)

    override fun subscribe(subscriber: Subscriber<in LifecycleState>) = states.subscribe(subscriber)

    override fun combineWith(vararg others: Lifecycle): Lifecycle = CombinedLifecycle(listOf(this) + others)

    override fun onSubscribe(subscription: Subscription) {
        subscription.request(Long.MAX_VALUE)
    }

    override fun onNext(state: LifecycleState) {
        if (states.last != state) {
            states.emit(state)
        }
    }

    override fun onError(throwable: Throwable) {
        states.fail(throwable)
    }

    override fun onComplete() {
        onNext(LifecycleState.Completed)
        states.complete()
    }
}
