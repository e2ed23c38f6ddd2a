/*
 * Retrofit suspend declarations for network-level reads and for message settings: the signed-in
 * account, one network, its aggregate and feature toggles, featured content, timeline pages,
 * e-mail confirmation, and message flags and reactions. Form-encoded calls post their arguments as
 * fields in the request body. Calls declared without a return type signal success only by not
 * throwing. The commentable and reactable setters post to the same message path, and each request
 * carries only its own single field.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.FeatureToggleResponse
import com.vallelix.module.data.model.api.response.FeaturedResponse
import com.vallelix.module.data.model.api.response.MessagesCollectionResponse
import com.vallelix.module.data.model.api.response.NetworkAggregateResponse
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.WhoAmIResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Coroutine variants of [VallelixService] calls, on the same paths; each throws on failure
 * (an HTTP error as retrofit2.HttpException).
 */
interface VallelixServiceCo {

    /**
     * The signed-in account with its user, its networks and the networks it is invited to.
     */
    @GET("whoami/?embed=user,networks,networkInvites")
    suspend fun getWhoAmI(): WhoAmIResponse

    /**
     * Fetches the bare network resource. Unlike the aggregate call below, it embeds nothing, so
     * related data such as groups or apps is not in this response.
     */
    @GET("networks/{network_eid}/")
    suspend fun getNetwork(@Path("network_eid") networkEid: String): NetworkResponse

    /** Has the server send [email] a link that confirms it as the user's primary e-mail address, for the network. */
    @FormUrlEncoded
    @POST("networks/{network_eid}/primary-email/")
    suspend fun requestEmailConfirmation(@Path("network_eid") networkEid: String, @Field("email") email: String)

    /** Makes [email] the user's primary e-mail address with the [token] of the link the server sent it (400: refused). */
    @FormUrlEncoded
    @POST("networks/{network_eid}/primary-email/confirm")
    suspend fun confirmEmail(@Path("network_eid") networkEid: String, @Field("email") email: String, @Field("token") token: String)

    /**
     * Fetches, in one request, the network with its profile, group types, the user's groups, apps,
     * whoami, announcements and pronoun list. The terms are cut down to name, url, version and
     * effectuated, and limit is fixed at 100. The timeZone query is required and is sent exactly
     * as the caller passes it.
     */
    @GET("networks/{network_eid}/aggregate/?embed=networkProfile.network,groupTypes,myGroups,apps,whoami,announcements,pronounsList&properties[terms]=name,url,version,effectuated&limit=100")
    suspend fun getNetworkAggregate(
        @Path("network_eid") networkEid: String,
        @Query("timezone") timeZone: String,
    ): NetworkAggregateResponse

    /**
     * The network resource with only its feature toggles.
     */
    @GET("networks/{network_eid}/?properties[networks]=features")
    suspend fun getNetworkFeatureToggles(@Path("network_eid") networkEid: String): FeatureToggleResponse

    /** The links and files that the network features. */
    @GET("networks/{network_eid}/featured/")
    suspend fun getFeatured(@Path("network_eid") networkEid: String): FeaturedResponse

    /**
     * One page of a timeline, newest first: the network's, or a user's or group's when [userEid] or
     * [groupEid] is given. The ISO-8601 bounds select messages after [fromDate] or before [toDate]
     * (null: no bound); [filter] adds type, status and bubbling parameters.
     */
    @GET("networks/{network_eid}/timeline/?embed=messages.attachments,messages.author,messages.mentionedUsers&properties[author]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState&properties[mentionedUsers]=avatarThumbnailUrl,EID,external,fullName,headerBackgroundUrl,jobTitle,deleted,userState")
    suspend fun getTimeline(
        @Path("network_eid") networkEid: String?,
        @Query("date_after") fromDate: String?,
        @Query("date_before") toDate: String?,
        @Query("user") userEid: String?,
        @Query("group") groupEid: String?,
        @Query("limit") count: Int,
        @QueryMap filter: Map<String, String>,
    ): MessagesCollectionResponse

    /**
     * Shares its path with lockMessage and updateMessage; only the commentable field is sent.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/messages/{message_eid}/")
    suspend fun setMessageCommentable(
        @Path("network_eid") networkId: String,
        @Path("message_eid") messageEid: String,
        @Field("commentable") commentable: Boolean,
    )

    /**
     * Mirrors setMessageCommentable on the same path but posts only the reactable field, so the
     * request carries that one boolean alone.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/messages/{message_eid}/")
    suspend fun setMessageReactable(
        @Path("network_eid") networkId: String,
        @Path("message_eid") messageEid: String,
        @Field("reactable") reactable: Boolean,
    )

    /** Gives the user's reaction of [reactionType] to the message, in place of one given before. */
    @FormUrlEncoded
    @POST("networks/{network_eid}/messages/{message_eid}/like")
    suspend fun reactToMessage(
        @Path("network_eid") networkId: String,
        @Path("message_eid") messageEid: String,
        @Field("reactionType") reactionType: String,
    )

    /** Takes the user's reaction to the message back. */
    @POST("networks/{network_eid}/messages/{message_eid}/unlike")
    suspend fun removeReaction(
        @Path("network_eid") networkId: String,
        @Path("message_eid") messageEid: String,
    )
}
