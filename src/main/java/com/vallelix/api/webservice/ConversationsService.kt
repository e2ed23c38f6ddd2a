/*
 * Retrofit endpoints for reading and posting in a network's conversations. Several paths fix their
 * embed list in the URL, so the server returns participants, the last message and authors inline,
 * without further calls. MessagesResponse unwraps the _embedded block, so callers get a plain,
 * never-null list of messages.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.ConversationResponse
import com.vallelix.module.data.model.api.response.MessageResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The chat endpoints of one conversation of a network.
 */
interface ConversationsService {
    /**
     * Embeds the same participants, last message and author as startConversation, so both calls
     * return the same shape.
     */
    @GET("networks/{network_eid}/conversations/{conversation_eid}/?embed=participants,lastMessage,lastMessage.author")
    suspend fun getConversation(
        @Path("network_eid") networkEid: String,
        @Path("conversation_eid") conversationEid: String,
    ): ConversationResponse

    /**
     * The conversation's messages, newest first.
     */
    @GET("networks/{network_eid}/conversations/{conversation_eid}/messages/?embed=messages.author,messages.attachments")
    suspend fun getMessages(
        @Path("network_eid") networkEid: String,
        @Path("conversation_eid") conversationEid: String,
        @Query("limit") limit: Int,
    ): MessagesResponse

    /**
     * The one-on-one conversation with [participantEid], started unless there is one already.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/conversations/?embed=participants,lastMessage,lastMessage.author")
    suspend fun startConversation(
        @Path("network_eid") networkEid: String,
        @Field("participant") participantEid: String,
    ): ConversationResponse

    /**
     * Form-encoded: the message text is sent as the body field.
     */
    @FormUrlEncoded
    @POST("networks/{network_eid}/conversations/{conversation_eid}/messages/")
    suspend fun sendMessage(
        @Path("network_eid") networkEid: String,
        @Path("conversation_eid") conversationEid: String,
        @Field("body") body: String,
    ): MessageResponse

    /**
     * Returns the raw Response, so the caller reads the status itself.
     */
    @POST("networks/{network_eid}/conversations/{conversation_eid}/markread")
    suspend fun markRead(
        @Path("network_eid") networkEid: String,
        @Path("conversation_eid") conversationEid: String,
    ): Response<Unit>

    /**
     * Either level of the envelope may be absent from the JSON, so both are nullable.
     */
    data class MessagesResponse(
        @com.google.gson.annotations.SerializedName("_embedded")
        val embedded: Embedded?,
    ) {
        data class Embedded(val messages: List<MessageResponse>?)

        // Empty when _embedded or its messages list is absent.
        val messages: List<MessageResponse>
            get() = embedded?.messages.orEmpty()
    }
}
