/*
 * Retrofit endpoints that post a new event or save changes to one, both sending a JSON
 * EventRequest body.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.request.EventRequest
import com.vallelix.module.data.model.api.response.ApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** Posting and saving events. */
interface EventService {
    @POST("networks/{network_eid}/events/")
    suspend fun createEvent(
        @Path("network_eid") networkEid: String,
        @Body event: EventRequest,
    ): ApiResponse

    /**
     * Edits are a POST to the event's own path, and only the raw Response with its status comes
     * back.
     */
    @POST("networks/{network_eid}/events/{event_eid}/")
    suspend fun editEvent(
        @Path("network_eid") networkEid: String,
        @Path("event_eid") eventEid: String,
        @Body event: EventRequest,
    ): Response<Unit>
}
