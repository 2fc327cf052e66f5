// Stand-in for Scarlet 0.2.x (com.tinder.scarlet), not the library: a WebSocket service client over the served
// OkHttp WebSocket; it connects while its lifecycle is started, retries with the backoff it is given, and turns a
// service interface's @Send / @Receive methods into sends and streams (messages through the message adapters).
package com.tinder.scarlet

import org.reactivestreams.Publisher

interface Stream<T> : Publisher<T> {
    fun start(observer: Observer<T>): Disposable

    interface Observer<in T> {
        fun onNext(data: T)

        fun onError(throwable: Throwable)

        fun onComplete()
    }

    interface Disposable {
        fun dispose()

        fun isDisposed(): Boolean
    }
}
