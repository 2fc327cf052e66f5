package com.tinder.scarlet

/**
 * Possible lifecycle states, each a singleton.
 */
sealed class LifecycleState {

    /**
     * Sealed, so a when over these three objects needs no else branch.
     */
    object Started : LifecycleState()

    object Stopped : LifecycleState()

    object Completed : LifecycleState()
}
