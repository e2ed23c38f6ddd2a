/*
 * Retrofit endpoints for the user's group memberships in a network, and for switching a group's
 * notifications on or off.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.GroupResponse
import com.vallelix.module.data.model.api.response.GroupsCollectionResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The active user's standing in the network's groups: the groups he is a member of and whether each notifies him.
 */
interface GroupService {
    /**
     * member=true limits the list to the user's own groups. The _user properties add his role,
     * membership and notification setting to each group.
     */
    @GET("networks/{network_eid}/groups/?embed=groups&member=true&properties[groups]=emblemThumbnailUrl,defaultEmblemThumbnailUrl,groupType,name,parent,_user&properties[groups._user]=role,member,notificationsEnabled")
    suspend fun getMyGroups(
        @Path("network_eid") networkEid: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): GroupsCollectionResponse

    /**
     * Fetches one group by id, naming in its embed parameter the same fields the list asks for.
     */
    @GET("networks/{network_eid}/groups/{group_eid}/?embed=emblemThumbnailUrl,defaultEmblemThumbnailUrl,groupType,name,parent,_user")
    suspend fun getGroup(@Path("network_eid") networkEid: String, @Path("group_eid") groupEid: String): GroupResponse

    /**
     * Enable and disable return nothing; success only means the server accepted the switch.
     */
    @POST("networks/{network_eid}/groups/{group_eid}/notifications/enable")
    suspend fun enableNotifications(@Path("network_eid") networkEid: String, @Path("group_eid") groupEid: String)

    @POST("networks/{network_eid}/groups/{group_eid}/notifications/disable")
    suspend fun disableNotifications(@Path("network_eid") networkEid: String, @Path("group_eid") groupEid: String)
}
