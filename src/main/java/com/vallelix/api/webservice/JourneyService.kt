/*
 * Retrofit endpoints for a network's journeys. Each step action answers with the updated journey,
 * so the caller can redraw it from the response alone.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.JourneyResponse
import com.vallelix.module.data.model.api.response.JourneysResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The user's journeys in a network: listed by status, one with its steps, a step completed, a question answered. */
interface JourneyService {

    /**
     * status is a free string, sent as the status query filter.
     */
    @GET("networks/{networkEid}/journeys/")
    suspend fun getJourneys(@Path("networkEid") networkEid: String, @Query("status") status: String): JourneysResponse

    @GET("networks/{networkEid}/journeys/{journeyEid}/")
    suspend fun getJourney(@Path("networkEid") networkEid: String, @Path("journeyEid") journeyEid: String): JourneyResponse

    /**
     * A step is addressed by its journey id and step id together.
     */
    @POST("networks/{networkEid}/journeys/{journeyEid}/steps/{stepEid}/complete")
    suspend fun completeStep(
        @Path("networkEid") networkEid: String,
        @Path("journeyEid") journeyEid: String,
        @Path("stepEid") stepEid: String,
    ): JourneyResponse

    /**
     * The answer map is sent as a JSON object body whose keys are whatever the server expects.
     */
    @POST("networks/{networkEid}/journeys/{journeyEid}/steps/{stepEid}/answer")
    suspend fun answerQuestion(
        @Path("networkEid") networkEid: String,
        @Path("journeyEid") journeyEid: String,
        @Path("stepEid") stepEid: String,
        @Body answer: Map<String, String>,
    ): JourneyResponse
}
