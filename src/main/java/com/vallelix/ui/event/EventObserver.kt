/*
 * Adapts one-time events to LiveData observers.
 */
package com.vallelix.ui.event

import androidx.lifecycle.Observer

/** Hands [onEventUnhandledContent] each [Event]'s content once. */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    /**
     * Later deliveries of the same Event return null and skip the callback.
     */
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}
