/*
 * Records the user's choice on tracking consent. It sends the accept or decline request to the
 * tracking service, stamps the matching tracking behaviour on the locally stored active profile
 * user, and saves the tracking info that comes back. The service call comes first, so the local
 * user and the tracking entry are only written after it returns.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TrackingService
import com.vallelix.module.data.model.api.response.EndUserMetaDataResponse
import com.vallelix.module.data.model.api.response.TrackingResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.TrackingRepository

/**
 * UseCase for accepting or declining tracking consent.
 */
class AcceptConsentForTrackingUseCase(
    private val trackingService: TrackingService,
    private val trackingRepository: TrackingRepository,
    private val dbHandler: IDBHandler
) {
    suspend fun execute(networkId: String, accepted: Boolean) {
        val trackingResponse = if (!accepted) {
            trackingService.declineTrackingCo(networkId)
        } else {
            trackingService.acceptTrackingCo(networkId)
        }
        // With no active profile user stored, the copy is skipped and the null result leaves the
        // database unchanged.
        val activeProfileUser = dbHandler.getActiveProfileUser()?.copy(
            trackingBehaviour = if (accepted) {
                UserResponse.TrackingBehaviour.ACCEPTED
            } else {
                UserResponse.TrackingBehaviour.DECLINED
            }
        )
        activeProfileUser?.let {
            dbHandler.replaceUser(it, true)
        }

        // A null data, trackingInfo or mixpanel anywhere in the chain passes null to the
        // repository.
        trackingRepository.saveTrackingEntry(trackingResponse.data?.trackingInfo?.mixpanel)
    }
}
