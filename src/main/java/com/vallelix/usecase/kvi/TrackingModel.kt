package com.vallelix.usecase.kvi

/** Tracking settings for one analytics provider, handed to [Analytics.init]. */
sealed class TrackingModel {
    /**
     * @property isTrackingEnabled whether the network uses Mixpanel tracking at all.
     * @property shouldTrack whether this user may be tracked (their consent).
     * @property trackingId the id events of this user are recorded under.
     * @property properties extra super properties sent with every event.
     */
    data class MixPanel(
        val isTrackingEnabled: Boolean,
        val shouldTrack: Boolean,
        val trackingId: String,
        val properties: Map<String, String>? = null,
    ) : TrackingModel()
}
