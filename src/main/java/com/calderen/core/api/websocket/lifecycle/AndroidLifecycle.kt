package com.calderen.core.api.websocket.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.calderen.core.api.BunzApi
import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.LifecycleState
import com.tinder.scarlet.lifecycle.LifecycleRegistry

/**
 * Scarlet lifecycles bound to the app.
 */
object AndroidLifecycle {

    /**
     * Started while one of the app's activities is started (the app is in the foreground) and a
     * community token is known, so the socket connects only then; stopped otherwise. Must be
     * called on the main thread.
     */
    @JvmStatic
    fun ofApplicationForegroundWithToken(application: Application): Lifecycle {
        val registry = LifecycleRegistry()
        val token = BunzApi.getCommunityToken()
        var startedActivities = 0
        val update = {
            val started = startedActivities > 0 && !token.value.isNullOrEmpty()
            registry.onNext(if (started) LifecycleState.Started else LifecycleState.Stopped)
        }
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                startedActivities++
                update()
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivities--
                update()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        token.observeForever { update() }
        return registry
    }
}
