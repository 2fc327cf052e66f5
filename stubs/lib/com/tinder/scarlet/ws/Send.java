// Stand-in for Scarlet 0.2.x (com.tinder.scarlet), not the library: a WebSocket service client over the served
// OkHttp WebSocket; it connects while its lifecycle is started, retries with the backoff it is given, and turns a
// service interface's @Send / @Receive methods into sends and streams (messages through the message adapters).
package com.tinder.scarlet.ws;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a service method that sends its one argument and returns whether it was queued. */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Send {
}
