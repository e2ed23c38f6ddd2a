/*
 * Retrofit API for messages in a network: reading feeds, comments, single messages, edit history
 * and translations; creating, editing and deleting messages; reporting messages or users; marking
 * items read or acknowledged; and setting event reminders. Several endpoints are declared more
 * than once, as a suspend variant (mostly suffixed Co) and as an RxJava Single or Completable
 * variant, so callers can choose either style. Suspend calls that return a decoded body throw
 * retrofit2.HttpException on a non-2xx reply. Calls returning Response<Unit> hand back the status
 * for the caller to check. Retrofit throws IllegalArgumentException if any path value is null.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.request.EditedMessageRequest
import com.vallelix.module.data.model.api.request.NewMessageRequest
import com.vallelix.module.data.model.api.request.SetEventRemindersRequest
import com.vallelix.module.data.model.api.response.ApiResponse
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.MessageTranslationResponse
import com.vallelix.module.data.model.api.response.MessagesCollectionResponse
import com.vallelix.module.data.model.api.response.SetEventRemindersResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit builds the implementation from these annotations. Paths without a leading slash resolve
 * against the base URL given to Retrofit.
 */
interface MessageService {

    /**
     * Loads the comments under the message whose EID is sent as parent, paged by offset and limit.
     * limit[messages.replies] separately caps the replies embedded under each comment. Example:
     * offset 20, limit 10 and limitReplies 3 send offset=20&limit=10&limit[messages.replies]=3
     * alongside the fixed embed and properties query.
     */
    @GET("networks/{network_eid}/messages/?embed=messages.attachments,messages.author,messages.mentionedUsers,messages.replies,messages.replies.author,messages.replies.attachments&properties[author]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState&properties[mentionedUsers]=avatarThumbnailUrl,EID,external,fullName,headerBackgroundUrl,jobTitle,deleted,userState&properties[messages.replies.author]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState")
    suspend fun getComments(
        @Path("network_eid") networkEid: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("parent") messageId: String,
        @Query("limit[messages.replies]") limitReplies: Int,
    ): MessagesCollectionResponse

    /**
     * Retrieve a message by EID.
     * GET /networks/{network_eid}/messages/{message_eid}/?embed={namedEntity1},{namedEntity2}&properties={string1},{string2}
     */
    @GET("networks/{network_eid}/messages/{message_eid}/")
    suspend fun getMessageCo(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @QueryMap queryMap: Map<String, String>,
    ): MessageResponse

    /**
     * Retrieve a message by EID.
     * GET /networks/{network_eid}/messages/{message_eid}/?embed={namedEntity1},{namedEntity2}&properties={string1},{string2}
     */
    @GET("networks/{network_eid}/messages/{message_eid}/")
    fun getMessage(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @QueryMap queryMap: Map<String, String>,
    ): Single<MessageResponse>

    /**
     * Return the edit history of a message.
     */
    @GET("networks/{network_eid}/messages/{message_eid}/history?embed=messages.attachments,messages.videos,messages.files,messages.images,messages.author,messages.mentionedUsers&properties[author]=avatarThumbnailUrl,EID,external,fullName,deleted,userState&properties[mentionedUsers]=EID,fullName")
    suspend fun getMessageHistory(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
    ): MessagesCollectionResponse

    /**
     * Retrieve a list of messages from a message feed.
     */
    @GET("networks/{network_eid}/messages/?embed=messages.attachments,messages.author,messages.mentionedUsers&properties[author]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState&properties[mentionedUsers]=avatarThumbnailUrl,EID,external,fullName,headerBackgroundUrl,jobTitle,deleted,userState")
    suspend fun getMessages(
        @Path("network_eid") networkEid: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @QueryMap queryMap: Map<String, String>,
    ): MessagesCollectionResponse

    /**
     * Not scoped to a network. url is sent as the url query parameter, and a null url drops that
     * parameter entirely. The reply decodes straight into the Embed type.
     */
    @GET("urls/meta/")
    suspend fun getUrlMetadata(
        @Query("url") url: String?
    ): MessageResponse.Embed

    /**
     * Mark an acknowledgeable news item as acknowledged.
     */
    @POST("networks/{network_eid}/messages/{news_eid}/markacknowledged")
    suspend fun markAcknowledged(
        @Path("network_eid") networkEid: String?,
        @Path("news_eid") newsEid: String?
    ): Response<Unit>

    /**
     * Mark a message, news, or event item as read.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/read")
    suspend fun markMessageReadCo(
        @Path("network_eid") networkEid: String?,
        @Path("message_eid") messageEid: String?
    ): Response<Unit>

    /**
     * Mark a message, news, or event item as read.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/read")
    fun markMessageRead(
        @Path("network_eid") networkEid: String?,
        @Path("message_eid") messageEid: String?
    ): Completable

    /**
     * Mark a message, news, or event as viewed.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/markread")
    suspend fun markNewsItemReadCo(
        @Path("network_eid") networkEid: String?,
        @Path("message_eid") messageEid: String?
    ): Response<Unit>

    /**
     * Mark a message, news, or event as viewed.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/markread")
    fun markNewsItemRead(
        @Path("network_eid") networkEid: String?,
        @Path("message_eid") messageEid: String?,
    ): Completable

    /**
     * Posts to the messages collection, while updateMessage posts to the message's own URL. The
     * configured converter serialises the body, and a non-2xx reply throws HttpException.
     */
    @POST("networks/{network_eid}/messages/")
    suspend fun createMessage(
        @Path("network_eid") networkEid: String?,
        @Body newMessage: NewMessageRequest
    ): ApiResponse

    /**
     * Edits use POST to the message URL. The Response<Unit> result lets callers read the status
     * code, and any response body is discarded.
     */
    @POST("networks/{network_eid}/messages/{message_eid}/")
    suspend fun updateMessage(
        @Path("network_eid") networkEid: String?,
        @Path("message_eid") messageEid: String?,
        @Body message: EditedMessageRequest
    ): Response<Unit>

    /**
     * Takes non-null parameters, unlike the Completable variant below, so Kotlin callers cannot
     * pass null. Callers must check isSuccessful, because error statuses do not throw.
     */
    @DELETE("networks/{network_eid}/messages/{message_eid}/")
    suspend fun deleteMessageCo(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String
    ): Response<Unit>

    /**
     * Nothing is sent until the Completable is subscribed, and each subscription sends a new
     * request. It completes on a 2xx reply and signals HttpException otherwise.
     */
    @DELETE("networks/{network_eid}/messages/{message_eid}/")
    fun deleteMessage(
        @Path("network_eid") networkEid: String?,
        @Path("message_eid") messageEid: String?
    ): Completable

    /**
     * Report a message as inappropriate
     */
    @POST("/networks/{network_eid}/messages/{message_eid}/report")
    suspend fun reportMessageCo(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String
    ): Response<Unit>

    /**
     * Report a message as inappropriate
     */
    @POST("/networks/{network_eid}/messages/{message_eid}/report")
    fun reportMessage(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String
    ): Completable

    /**
     * Report a user as inappropriate
     */
    @POST("/networks/{network_eid}/users/{user_eid}/report")
    suspend fun reportUserCo(
        @Path("network_eid") networkEid: String,
        @Path("user_eid") userEid: String
    ): Response<Unit>

    /**
     * Report a user as inappropriate
     */
    @POST("/networks/{network_eid}/users/{user_eid}/report")
    fun reportUser(
        @Path("network_eid") networkEid: String,
        @Path("user_eid") userEid: String
    ): Call<Void?>?

    /**
     * Report a user as inappropriate
     */
    @POST("/networks/{network_eid}/users/{user_eid}/report")
    fun reportUserRx(
        @Path("network_eid") networkEid: String,
        @Path("user_eid") userEid: String
    ): Completable

    /**
     * Targets the events collection, with the message EID as the event's path segment. The leading
     * slash makes Retrofit resolve the path from the host root, so any path segment in the base
     * URL is ignored, unlike the relative paths above.
     */
    @POST("/networks/{network_eid}/events/{message_eid}/reminders/")
    suspend fun setEventReminder(
        @Path("network_eid") networkEid: String?,
        @Path("message_eid") messageEid: String?,
        @Body remindersRequest: SetEventRemindersRequest
    ): SetEventRemindersResponse

    /**
     * The machine translation of a message (an update, news item, comment or page) into [language], e.g. "nl".
     */
    @GET("networks/{network_eid}/messages/{message_eid}/translation")
    suspend fun getMessageTranslation(
        @Path("network_eid") networkEid: String,
        @Path("message_eid") messageEid: String,
        @Query("language") language: String,
    ): MessageTranslationResponse
}
