/*
 * Two bodiless POSTs record the user's tracking-consent answer for a network. Both return one
 * shared response type, so callers handle the accept and decline results the same way.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.TrackingResponse
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The signed-in user's answer to the usage-tracking consent prompt in a network, next to the network's terms and
 * privacy-statement acceptance calls. Each call answers with the user's updated data in that network, whose tracking
 * settings then apply. Each call throws on failure (an HTTP error as retrofit2.HttpException).
 */
interface TrackingService {

    /**
     * Sends no body; the answer is carried only by the accept or decline segment of the path.
     */
    @POST("networks/{network_eid}/tracking/accept")
    suspend fun acceptTrackingCo(
        @Path("network_eid") networkEid: String,
    ): TrackingResponse

    @POST("networks/{network_eid}/tracking/decline")
    suspend fun declineTrackingCo(
        @Path("network_eid") networkEid: String,
    ): TrackingResponse
}
