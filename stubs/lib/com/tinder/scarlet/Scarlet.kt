// Stand-in for Scarlet 0.2.x (com.tinder.scarlet), not the library: a WebSocket service client over the served
// OkHttp WebSocket; it connects while its lifecycle is started, retries with the backoff it is given, and turns a
// service interface's @Send / @Receive methods into sends and streams (messages through the message adapters).
package com.tinder.scarlet

import com.tinder.scarlet.internal.Multicast
import com.tinder.scarlet.retry.BackoffStrategy
import com.tinder.scarlet.streamadapter.builtin.BuiltInStreamAdapterFactory
import com.tinder.scarlet.websocket.WebSocketEvent
import com.tinder.scarlet.ws.Receive
import com.tinder.scarlet.ws.Send
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class Scarlet(private val protocol: Protocol, private val configuration: Configuration) {

    data class Configuration(
        val lifecycle: Lifecycle,
        val backoffStrategy: BackoffStrategy,
        val streamAdapterFactories: List<StreamAdapter.Factory> = emptyList(),
        val messageAdapterFactories: List<MessageAdapter.Factory> = emptyList(),
        val debug: Boolean = false
    )

    private val events = Multicast<WebSocketEvent>()
    private val retryTimer = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "Scarlet-retry").apply { isDaemon = true }
    }
    private var lifecycleState: LifecycleState? = null
    private var connection = ConnectionState.DISCONNECTED
    private var retryCount = 0
    private var pendingRetry: ScheduledFuture<*>? = null

    private enum class ConnectionState { DISCONNECTED, CONNECTING, CONNECTED, WAITING_TO_RETRY }

    init {
        configuration.lifecycle.subscribe(object : Subscriber<LifecycleState> {
            override fun onSubscribe(s: Subscription) = s.request(Long.MAX_VALUE)
            override fun onNext(state: LifecycleState) = onLifecycle(state)
            override fun onError(t: Throwable) = onLifecycle(LifecycleState.Completed)
            override fun onComplete() = onLifecycle(LifecycleState.Completed)
        })
    }

    @Synchronized
    private fun onLifecycle(state: LifecycleState) {
        if (lifecycleState == LifecycleState.Completed) return
        lifecycleState = state
        when (state) {
            LifecycleState.Started -> if (connection == ConnectionState.DISCONNECTED) connect()
            LifecycleState.Stopped -> disconnect()
            LifecycleState.Completed -> {
                disconnect()
                events.complete()
                retryTimer.shutdownNow()
            }
        }
    }

    private fun connect() {
        connection = ConnectionState.CONNECTING
        protocol.open { event -> onEvent(event) }
    }

    private fun disconnect() {
        pendingRetry?.cancel(false)
        pendingRetry = null
        if (connection == ConnectionState.CONNECTED || connection == ConnectionState.CONNECTING) {
            protocol.close()
        }
        if (connection == ConnectionState.WAITING_TO_RETRY) connection = ConnectionState.DISCONNECTED
    }

    private fun onEvent(event: WebSocketEvent) {
        synchronized(this) {
            when (event) {
                is WebSocketEvent.OnConnectionOpened<*> -> {
                    connection = ConnectionState.CONNECTED
                    retryCount = 0
                    if (lifecycleState != LifecycleState.Started) protocol.close()
                }
                is WebSocketEvent.OnConnectionClosed, is WebSocketEvent.OnConnectionFailed -> {
                    connection = ConnectionState.DISCONNECTED
                    if (lifecycleState == LifecycleState.Started) scheduleRetry()
                }
                else -> Unit
            }
        }
        events.emit(event)
    }

    private fun scheduleRetry() {
        connection = ConnectionState.WAITING_TO_RETRY
        val delay = configuration.backoffStrategy.backoffDurationMillisAt(retryCount++)
        pendingRetry = retryTimer.schedule({
            synchronized(this) {
                if (connection == ConnectionState.WAITING_TO_RETRY && lifecycleState == LifecycleState.Started) connect()
            }
        }, delay, TimeUnit.MILLISECONDS)
    }

    @Synchronized
    private fun send(message: Message): Boolean =
        connection == ConnectionState.CONNECTED && protocol.send(message)

    fun <T> create(service: Class<T>): T {
        require(service.isInterface) { "Service declarations must be interfaces." }
        val proxy = Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { proxy, method, args ->
            when {
                method.declaringClass == Any::class.java -> when (method.name) {
                    "equals" -> proxy === args?.get(0)
                    "hashCode" -> System.identityHashCode(proxy)
                    "toString" -> "Scarlet service implementation for ${service.name}"
                    else -> throw IllegalStateException("Cannot execute $method")
                }
                method.isAnnotationPresent(Send::class.java) -> executeSend(method, args ?: emptyArray())
                method.isAnnotationPresent(Receive::class.java) -> executeReceive(method)
                else -> throw IllegalArgumentException("Service methods must have @Send or @Receive: $method")
            }
        }
        return service.cast(proxy)
    }

    inline fun <reified T : Any> create(): T = create(T::class.java)

    private fun executeSend(method: Method, args: Array<Any?>): Any? {
        require(args.size == 1) { "A @Send method takes one argument: $method" }
        val data = args[0]
        val message = when (data) {
            is Message -> data
            is String -> Message.Text(data)
            is ByteArray -> Message.Bytes(data)
            else -> {
                @Suppress("UNCHECKED_CAST")
                val adapter = messageAdapter(method.genericParameterTypes[0], method.parameterAnnotations[0])
                    as MessageAdapter<Any?>
                adapter.toMessage(data)
            }
        }
        val queued = send(message)
        return if (method.returnType == Boolean::class.javaPrimitiveType || method.returnType == Boolean::class.java) queued else null
    }

    private fun executeReceive(method: Method): Any {
        val returnType = method.genericReturnType
        require(returnType is ParameterizedType) { "A @Receive method returns a parameterized stream: $method" }
        val elementType = returnType.actualTypeArguments[0].let { if (it is WildcardType) it.upperBounds[0] else it }
        val raw = if (elementType is ParameterizedType) elementType.rawType else elementType
        val stream: Stream<Any> = when {
            raw is Class<*> && WebSocketEvent::class.java.isAssignableFrom(raw) ->
                events.asStream { e -> if (raw.isInstance(e)) e else null }
            else -> {
                val decode: (Message) -> Any? = when (raw) {
                    Message::class.java -> { m -> m }
                    String::class.java -> { m -> (m as? Message.Text)?.value }
                    ByteArray::class.java -> { m -> (m as? Message.Bytes)?.value }
                    else -> {
                        val adapter = messageAdapter(elementType, method.annotations)
                        val read: (Message) -> Any? = { m ->
                            // a message this type cannot be read from is dropped
                            try { adapter.fromMessage(m) } catch (e: Exception) { null }
                        }
                        read
                    }
                }
                events.asStream { e -> if (e is WebSocketEvent.OnMessageReceived) decode(e.message) else null }
            }
        }
        return streamAdapter(returnType).adapt(stream)
    }

    private fun messageAdapter(type: Type, annotations: Array<Annotation>): MessageAdapter<*> {
        for (factory in configuration.messageAdapterFactories) {
            try {
                return factory.create(type, annotations)
            } catch (e: IllegalArgumentException) {
                // not this factory's type
            }
        }
        throw IllegalStateException("Cannot resolve message adapter for type: $type")
    }

    private fun streamAdapter(type: Type): StreamAdapter<Any, Any> {
        for (factory in configuration.streamAdapterFactories + BuiltInStreamAdapterFactory()) {
            try {
                return factory.create(type)
            } catch (e: IllegalArgumentException) {
                // not this factory's type
            }
        }
        throw IllegalStateException("Cannot resolve stream adapter for type: $type")
    }
}
