// Stand-in for Scarlet 0.2.x (com.tinder.scarlet), not the library: a WebSocket service client over the served
// OkHttp WebSocket; it connects while its lifecycle is started, retries with the backoff it is given, and turns a
// service interface's @Send / @Receive methods into sends and streams (messages through the message adapters).
package com.tinder.scarlet.streamadapter.builtin

import com.tinder.scarlet.Stream
import com.tinder.scarlet.StreamAdapter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Serves service methods that return a Stream as it is. */
class BuiltInStreamAdapterFactory : StreamAdapter.Factory {
    override fun create(type: Type): StreamAdapter<Any, Any> {
        val raw = if (type is ParameterizedType) type.rawType else type
        require(raw == Stream::class.java) { "$type is not supported by this StreamAdapter.Factory" }
        return object : StreamAdapter<Any, Any> {
            override fun adapt(stream: Stream<Any>): Any = stream
        }
    }
}
