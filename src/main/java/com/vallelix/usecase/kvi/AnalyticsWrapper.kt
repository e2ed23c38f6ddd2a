/*
 * Passes each Analytics call on to every provider in the injected set, so callers deal with a
 * single Analytics.
 */
package com.vallelix.usecase.kvi

open class AnalyticsWrapper(private val providers: Set<@JvmSuppressWildcards Analytics>) : Analytics {

    override fun init(trackingModel: TrackingModel) {
        providers.forEach { it.init(trackingModel) }
    }

    override fun clearAll() {
        // Each provider is asked to send its events just before it is cleared, one provider at a
        // time.
        providers.forEach {
            it.sendEvents()
            it.clearAll()
        }
    }

    override fun logEvent(event: Event, immediate: Boolean) {
        providers.forEach {
            it.logEvent(event, immediate)
        }
    }

    override fun sendEvents() {
        providers.forEach { it.sendEvents() }
    }
}
