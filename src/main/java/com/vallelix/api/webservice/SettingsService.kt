/*
 * Retrofit endpoints that read and replace the user's default event reminders in a network.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.request.SetEventRemindersRequest
import com.vallelix.module.data.model.api.response.DefaultEventRemindersResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The signed-in user's settings in a network that have endpoints of their own. */
interface SettingsService {
    /** The reminders a new event of the network gets for the user. */
    @GET("networks/{network_eid}/event-reminders/default/")
    suspend fun getDefaultEventReminderSettings(@Path("network_eid") networkEid: String): DefaultEventRemindersResponse

    /**
     * Shares its path with the read, with only the method differing. It answers with the same
     * DefaultEventRemindersResponse shape as the read.
     */
    @POST("networks/{network_eid}/event-reminders/default/")
    suspend fun setDefaultEventReminderSettings(
        @Path("network_eid") networkEid: String,
        @Body request: SetEventRemindersRequest,
    ): DefaultEventRemindersResponse
}
