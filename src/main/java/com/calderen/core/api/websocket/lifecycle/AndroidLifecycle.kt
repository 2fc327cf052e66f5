package com.calderen.core.api.websocket.lifecycle

import android.app.Application
import androidx.lifecycle.Lifecycle.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.calderen.core.api.BunzApi
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.LifecycleState
import com.tinder.scarlet.lifecycle.LifecycleRegistry

/**
 * Scarlet lifecycles bound to the app.
 */
object AndroidLifecycle {

    /**
     * Started while the app is in the foreground and a community token is known, so the socket
     * connects only then; stopped otherwise. Must be called on the main thread.
     */
    @JvmStatic
    fun ofApplicationForegroundWithToken(application: Application): Lifecycle {
        val registry = LifecycleRegistry()
        val appLifecycle = ProcessLifecycleOwner.get().lifecycle
        val token = BunzApi.getCommunityToken()
        val update = {
            val started = appLifecycle.currentState.isAtLeast(State.STARTED) && !token.value.isNullOrEmpty()
            registry.onNext(if (started) LifecycleState.Started else LifecycleState.Stopped)
        }
        appLifecycle.addObserver(LifecycleEventObserver { _, _ -> update() })
        token.observeForever { update() }
        return registry
    }
}
