/*
 * Retrofit endpoints that list the message types the user may post, one call per timeline kind:
 * the network's, a user's or a group's.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.PostableTypesResponse
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Which message types the signed-in user may post in a timeline: the network's, a user's (the
 * personal timeline) or a group's. Each call throws on failure (an HTTP error as
 * retrofit2.HttpException).
 */
interface PostableTypesService {

    @GET("networks/{network_eid}/timeline/postabletypes/")
    suspend fun getNetworkTimelinePostableTypes(
        @Path("network_eid") networkEid: String,
    ): PostableTypesResponse

    /**
     * Needs both the network id and the user id, because a user's timeline lives inside a network.
     */
    @GET("networks/{network_eid}/users/{user_eid}/timeline/postabletypes/")
    suspend fun getUserTimelinePostableTypes(
        @Path("network_eid") networkEid: String,
        @Path("user_eid") userEid: String,
    ): PostableTypesResponse

    /**
     * A group's timeline is addressed the same way, by network id and group id.
     */
    @GET("networks/{network_eid}/groups/{group_eid}/timeline/postabletypes/")
    suspend fun getGroupTimelinePostableTypes(
        @Path("network_eid") networkEid: String,
        @Path("group_eid") groupEid: String,
    ): PostableTypesResponse
}
