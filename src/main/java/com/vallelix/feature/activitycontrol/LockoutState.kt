/*
 * An immutable snapshot: changes go through copy, as LockoutRepository does, and a new one starts
 * INACTIVE.
 */
package com.vallelix.feature.activitycontrol

/**
 * What the activity-control lockout knows about how the app was entered. pushState is ACTIVE
 * while a screen opened from a push notification is being shown, so the lockout check can tell a
 * push entry apart from a normal start.
 */
data class LockoutState(
    val pushState: PushState = PushState.INACTIVE,
) {
    enum class PushState {
        ACTIVE,
        INACTIVE,
    }
}
