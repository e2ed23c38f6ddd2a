/*
 * Turns the server's tracking entry into one TrackingModel.MixPanel and passes it to
 * AnalyticsWrapper.init, keeping nothing here.
 */
package com.vallelix.storage.repository

import com.vallelix.module.data.model.api.response.EndUserMetaDataResponse
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.TrackingModel
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The usage-tracking settings of the signed-in user in the active network, as the server sent them last. Saving an
 * entry hands it to the analytics providers at once, so a changed consent applies to the events that follow.
 */
@Singleton
class TrackingRepository @Inject constructor(
    private val analyticsWrapper: AnalyticsWrapper,
) {
    /**
     * A null entry means the network tracks nothing, so the providers stop tracking. A user is only tracked when the
     * entry gives an id to record the events under.
     */
    fun saveTrackingEntry(mixpanel: EndUserMetaDataResponse.TrackingInfo.Mixpanel?) {
        // A null entry or a null id becomes an empty string, which turns shouldTrack off. For
        // example, enabled true, shouldTrack true and no id give isTrackingEnabled true,
        // shouldTrack false and an empty trackingId. A null entry gives both flags false and null
        // properties.
        val trackingId = mixpanel?.trackingId.orEmpty()
        analyticsWrapper.init(
            TrackingModel.MixPanel(
                isTrackingEnabled = mixpanel?.enabled == true,
                shouldTrack = mixpanel?.shouldTrack == true && trackingId.isNotEmpty(),
                trackingId = trackingId,
                properties = mixpanel?.properties,
            )
        )
    }
}
