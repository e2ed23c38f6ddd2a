/*
 * Retrofit endpoints that fetch platform announcements and mark a network's feature announcements
 * as read. The mark-read call declares no return value, so only whether the call succeeded reaches
 * the caller.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.PlatformAnnouncementsResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Announcements: the platform's own (maintenance, outages) and a network's feature announcements.
 * The feature announcements themselves arrive with the network aggregate. Each call throws on
 * failure (an HTTP error as retrofit2.HttpException).
 */
interface AnnouncementService {

    /**
     * Not tied to any network: the path carries no network id.
     */
    @GET("platform-announcements/")
    suspend fun getPlatformAnnouncements(): PlatformAnnouncementsResponse

    /**
     * Records that the user has seen the network's feature announcements.
     */
    @POST("networks/{network_eid}/announcements/markread")
    suspend fun markFeatureAnnouncementsAsRead(@Path("network_eid") networkEid: String)
}
