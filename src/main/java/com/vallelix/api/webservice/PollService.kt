/*
 * Retrofit endpoints for a poll message: reading it, voting and withdrawing a vote, locking,
 * ending and reactivating. Reading and locking come in two forms: RxJava ones (getPoll, lock,
 * unlock) and suspend ones with a Co suffix. The Co lock calls return the updated message, while
 * the Rx ones signal only completion. Reading embeds the author, pinner and answers, with a
 * trimmed list of author fields.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.MessageResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** A poll's votes and its state (open or ended); each call answers with the poll as it then stands. */
interface PollService {

    /**
     * The same request as getPoll, as a suspend call.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/?embed=author,pinner,answers&properties[author]=avatarThumbnailUrl,EID,external,fullName,pronouns,deleted,userState")
    suspend fun getPollCo(@Path("network_eid") networkEid: String, @Path("message_eid") messageEid: String): MessageResponse

    /**
     * Emits the poll once, or an error.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/?embed=author,pinner,answers&properties[author]=avatarThumbnailUrl,EID,external,fullName,pronouns,deleted,userState")
    fun getPoll(@Path("network_eid") networkEid: String, @Path("message_eid") messageEid: String): Single<MessageResponse>

    /** Locking takes no more votes, comments or reactions until the poll is unlocked. */
    @POST("networks/{network_eid}/messages/{message_eid}/lock")
    fun lock(@Path("network_eid") networkEid: String, @Path("message_eid") messageEid: String): Completable

    @POST("networks/{network_eid}/messages/{message_eid}/unlock")
    fun unlock(@Path("network_eid") networkEid: String, @Path("message_eid") messageEid: String): Completable

    /**
     * Same endpoint as lock, but the answer body is read as the updated poll.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/lock")
    suspend fun lockCo(@Path("network_eid") networkEid: String, @Path("message_eid") messageEid: String): MessageResponse

    @POST("networks/{network_eid}/messages/{message_eid}/unlock")
    suspend fun unlockCo(@Path("network_eid") networkEid: String, @Path("message_eid") messageEid: String): MessageResponse

    /**
     * Sends one answer id per vote, form-encoded.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/messages/{message_eid}/vote")
    suspend fun voteCo(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Field("answer") answerEid: String,
    ): MessageResponse

    /**
     * A DELETE on the vote path withdraws the user's vote; no answer id is sent.
     */
    @DELETE("networks/{network_eid}/messages/{message_eid}/vote")
    suspend fun unVoteCo(@Path("network_eid") networkEid: String, @Path("message_eid") messageEid: String): MessageResponse

    /**
     * end and reactivate switch the poll between ended and open, each returning the poll as it
     * then stands.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/end")
    suspend fun endCo(@Path("network_eid") networkEid: String, @Path("message_eid") messageEid: String): MessageResponse

    @POST("networks/{network_eid}/messages/{message_eid}/reactivate")
    suspend fun reactivateCo(@Path("network_eid") networkEid: String, @Path("message_eid") messageEid: String): MessageResponse
}
