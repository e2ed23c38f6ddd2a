/*
 * Closed set of events logged through Analytics; screens carry their Activity, and simple events
 * carry a name and optional string properties.
 */
package com.vallelix.usecase.kvi

import android.app.Activity

sealed class Event {
    data object Login : Event()

    data class Screen(
        val activity: Activity,
        val screenName: String,
    ) : Event()

    data class SimpleEvent(
        val name: String,
        val properties: Map<String, String>? = null,
    ) : Event()

    data object Test : Event()
}
