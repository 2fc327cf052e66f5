// Stand-in for Scarlet 0.2.x (com.tinder.scarlet), not the library: a WebSocket service client over the served
// OkHttp WebSocket; it connects while its lifecycle is started, retries with the backoff it is given, and turns a
// service interface's @Send / @Receive methods into sends and streams (messages through the message adapters).
package com.tinder.scarlet.internal

import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.LifecycleState
import com.tinder.scarlet.Stream
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.util.concurrent.CopyOnWriteArrayList

/** A hot publisher (no back-pressure: subscribers get every item); optionally replays the last item. */
internal class Multicast<T>(private val replayLast: Boolean = false) {
    private val subscribers = CopyOnWriteArrayList<Subscriber<in T>>()
    @Volatile var last: T? = null
        private set
    @Volatile private var done = false
    @Volatile private var error: Throwable? = null

    fun subscribe(subscriber: Subscriber<in T>) {
        subscriber.onSubscribe(object : Subscription {
            // Demand is ignored here, so every emitted item reaches each subscriber whatever it
            // has requested; a publisher that keeps the Reactive Streams rules sends no more
            // onNext signals than were requested.
            override fun request(n: Long) {}
            override fun cancel() {
                subscribers.remove(subscriber)
            }
        })
        val replay = last
        if (replayLast && replay != null) subscriber.onNext(replay)
        if (done) {
            val e = error
            if (e != null) subscriber.onError(e) else subscriber.onComplete()
            return
        }
        subscribers.add(subscriber)
    }

    fun emit(item: T) {
        if (done) return
        last = item
        for (s in subscribers) s.onNext(item)
    }

    fun fail(throwable: Throwable) {
        if (done) return
        done = true
        error = throwable
        for (s in subscribers) s.onError(throwable)
        subscribers.clear()
    }

    fun complete() {
        if (done) return
        done = true
        for (s in subscribers) s.onComplete()
        subscribers.clear()
    }

    /** A Stream view of this publisher, mapping each item (items mapped to null are dropped). */
    fun <R> asStream(map: (T) -> R?): Stream<R> = MappedStream(this, map)
}

internal class MappedStream<T, R>(private val source: Multicast<T>, private val map: (T) -> R?) : Stream<R> {
    override fun subscribe(subscriber: Subscriber<in R>) {
        source.subscribe(object : Subscriber<T> {
            override fun onSubscribe(s: Subscription) = subscriber.onSubscribe(s)
            override fun onNext(item: T) {
                map(item)?.let { subscriber.onNext(it) }
            }
            override fun onError(t: Throwable) = subscriber.onError(t)
            override fun onComplete() = subscriber.onComplete()
        })
    }

    override fun start(observer: Stream.Observer<R>): Stream.Disposable {
        var subscription: Subscription? = null
        var disposed = false
        subscribe(object : Subscriber<R> {
            override fun onSubscribe(s: Subscription) {
                subscription = s
            }
            override fun onNext(item: R) {
                if (!disposed) observer.onNext(item)
            }
            override fun onError(t: Throwable) {
                if (!disposed) observer.onError(t)
            }
            override fun onComplete() {
                if (!disposed) observer.onComplete()
            }
        })
        return object : Stream.Disposable {
            override fun dispose() {
                disposed = true
                subscription?.cancel()
            }
            override fun isDisposed() = disposed
        }
    }
}

/** Started while every one of the lifecycles is started; completed once any one completes. */
internal class CombinedLifecycle(private val lifecycles: List<Lifecycle>) : Lifecycle {
    private val states = Multicast<LifecycleState>(replayLast = true)
    private val current = arrayOfNulls<LifecycleState>(lifecycles.size)

    init {
        lifecycles.forEachIndexed { i, lifecycle ->
            lifecycle.subscribe(object : Subscriber<LifecycleState> {
                override fun onSubscribe(s: Subscription) = s.request(Long.MAX_VALUE)
                override fun onNext(state: LifecycleState) {
                    synchronized(current) {
                        current[i] = state
                        val combined = when {
                            current.any { it == LifecycleState.Completed } -> LifecycleState.Completed
                            current.all { it == LifecycleState.Started } -> LifecycleState.Started
                            current.any { it == null } -> null
                            else -> LifecycleState.Stopped
                        }
                        if (combined != null && combined != states.last) states.emit(combined)
                    }
                }
                override fun onError(t: Throwable) = states.fail(t)
                override fun onComplete() {
                    onNext(LifecycleState.Completed)
                }
            })
        }
    }

    override fun subscribe(subscriber: Subscriber<in LifecycleState>) = states.subscribe(subscriber)

    override fun combineWith(vararg others: Lifecycle): Lifecycle = CombinedLifecycle(listOf(this) + others)
}
