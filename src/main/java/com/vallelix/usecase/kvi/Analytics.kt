/*
 * Sets out what each analytics provider implements: setup with the user's tracking settings, then
 * logging, sending and clearing events.
 */
package com.vallelix.usecase.kvi

/**
 * One analytics provider. [init] hands it the tracking settings of the signed-in user; events
 * logged before that are up to the provider to drop.
 */
interface Analytics {
    /**
     * Takes the tracking settings of the signed-in user; the provider decides from them whether to
     * record.
     */
    fun init(trackingModel: TrackingModel)

    /** Forgets the user's identity and stored analytics data, as on log-out. */
    fun clearAll()

    /** Records [event]; [immediate] asks the provider to send it at once rather than batched. */
    fun logEvent(event: Event, immediate: Boolean = false)

    /** Sends the events queued so far. */
    fun sendEvents()
}
