/*
 * Wraps a value so that only its first reader gets it.
 */
package com.vallelix.ui.event

/** A one-time thing for the screen to do (navigate, show a message): it is handled once, by the first observer. */
class Event<out T>(private val content: T) {
    /**
     * Set by the first read; outside code can check it but not reset it.
     */
    var hasBeenHandled = false
        private set

    /** The content the first time, null after that. */
    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}
