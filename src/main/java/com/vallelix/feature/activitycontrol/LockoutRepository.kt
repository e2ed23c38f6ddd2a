/*
 * Keeps lockout state in memory only, shared through the singleton graph; it starts INACTIVE and
 * is gone when the process ends.
 */
package com.vallelix.feature.activitycontrol

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the app-wide [LockoutState]; one instance, so the push entry marked by the notification
 * handler is seen by the screen it opens.
 */
@Singleton
class LockoutRepository @Inject constructor() {

    @Volatile
    private var state = LockoutState()

    var pushState: LockoutState.PushState
        get() = state.pushState
        set(value) {
            // Each set replaces the whole state with a copy, and Volatile makes the new reference
            // visible to other threads at once.
            state = state.copy(pushState = value)
        }
}
