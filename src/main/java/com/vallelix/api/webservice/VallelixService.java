/*
 * Declares the Retrofit endpoints of the REST API. Each method maps to one HTTP request whose
 * relative path is resolved against the base URL of the Retrofit instance, and it returns an
 * unexecuted Call that the caller runs or enqueues. Most paths are scoped by a network EID, with
 * further EIDs for messages, groups, users, alerts, files or apps. Fixed embed, properties and
 * sort options sit in the path strings, and paging, search and sorting values from the parameters
 * are appended after them. Call<Void> methods yield no body object, only the response status and
 * headers.
 */
package com.vallelix.api.webservice;

import com.vallelix.module.data.model.api.request.DndRequest;
import com.vallelix.module.data.model.api.request.EditedMessageRequest;
import com.vallelix.module.data.model.api.request.NewMessageRequest;
import com.vallelix.module.data.model.api.request.UserProfileRequest;
import com.vallelix.module.data.model.api.response.AlertsCollectionResponse;
import com.vallelix.module.data.model.api.response.ApiResponse;
import com.vallelix.module.data.model.api.response.DeviceResponse;
import com.vallelix.module.data.model.api.response.DndResponse;
import com.vallelix.module.data.model.api.response.FeedbackResponse;
import com.vallelix.module.data.model.api.response.FileUploadResponse;
import com.vallelix.module.data.model.api.response.GroupResponse;
import com.vallelix.module.data.model.api.response.GroupsCollectionResponse;
import com.vallelix.module.data.model.api.response.LegalNoticeResponse;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.api.response.MessagesCollectionResponse;
import com.vallelix.module.data.model.api.response.NetworkAggregateResponse;
import com.vallelix.module.data.model.api.response.NetworkCollectionResponse;
import com.vallelix.module.data.model.api.response.NetworkResponse;
import com.vallelix.module.data.model.api.response.PresenceResponse;
import com.vallelix.module.data.model.api.response.PrivacyStatementResponse;
import com.vallelix.module.data.model.api.response.RecipientGroupsCollectionResponse;
import com.vallelix.module.data.model.api.response.RecipientsCollectionResponse;
import com.vallelix.module.data.model.api.response.SignedRequestResponse;
import com.vallelix.module.data.model.api.response.TermsResponse;
import com.vallelix.module.data.model.api.response.UserResponse;
import com.vallelix.module.data.model.api.response.UserSettingsResponse;
import com.vallelix.module.data.model.api.response.UsersCollectionResponse;
import com.vallelix.usecase.model.TimeZoneRequestBody;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface VallelixService {

	/**
	 * The body is serialized by the converter the Retrofit instance uses; network_eid is
	 * percent-encoded into its path segment, and a null value makes Retrofit throw when the call
	 * is built.
	 */
	@POST("networks/{network_eid}/messages/")
	Call<ApiResponse> createMessage(@Path("network_eid") String networkEid, @Body NewMessageRequest body);

	/**
	 * Edits are POSTed to the message's own URL, which setMessageCommentable and lockMessage also
	 * post form fields to; here the whole edit travels as a converted body.
	 */
	@POST("networks/{network_eid}/messages/{message_eid}/")
	Call<Void> updateMessage(@Path("network_eid") String networkEid, @Path("message_eid") String messageEid,
							 @Body EditedMessageRequest body);

	String ACCEPT_HLS = "application/vnd.apple.mpegurl,application/x-mpegurl";

	@GET("networks/{network_eid}/aggregate/?embed=networkProfile.network,groupTypes,myGroups,apps,whoami,announcements,pronounsList&properties[terms]=name,url,version,effectuated&limit=100")
	Call<NetworkAggregateResponse> getNetworkAggregate(
		@Path("network_eid") String networkEid,
		@Query("timezone") String timeZone
	);

	@DELETE("networks/{network_eid}/messages/{message_eid}/")
	Call<Void> deleteMessage(@Path("network_eid") String networkEid, @Path("message_eid") String messageEid);

	/**
	 * Unlike getGroups, this requests the permissions and role of the _user sub-object and leaves
	 * out description and numMembers. limit and offset are ints, so both are always sent; for
	 * example, 20 and 40 ask for the third page of twenty.
	 */
	@GET("networks/{network_eid}/groups/?embed=groups&properties[groups]=emblemThumbnailUrl,defaultEmblemThumbnailUrl,groupType,name,parent,_user&properties[groups._user]=permissions,role")
	Call<RecipientGroupsCollectionResponse> getGroupsForRecipients(
		@Path("network_eid") String networkEid,
		@Query("limit") int limit,
		@Query("offset") int offset,
		@QueryMap Map<String, String> sortingOptions
	);

	/**
	 * Same aggregate endpoint as getNetworkAggregate, but it embeds only myGroups and sends no
	 * timezone.
	 */
	@GET("networks/{network_eid}/aggregate/?embed=myGroups&limit=100")
	Call<NetworkAggregateResponse> getGroupsAggregate(
		@Path("network_eid") String networkEid
	);

	/**
	 * Each sortingOptions entry becomes one more query parameter with its key and value
	 * percent-encoded, appended after limit and offset. Retrofit rejects a null map, key or value
	 * with an IllegalArgumentException.
	 */
	@GET("networks/{network_eid}/groups/?embed=groups&properties[groups]=emblemThumbnailUrl,defaultEmblemThumbnailUrl,groupType,name,parent,description,_user,numMembers")
	Call<GroupsCollectionResponse> getGroups(
		@Path("network_eid") String networkEid,
		@Query("limit") int limit,
		@Query("offset") int offset,
		@QueryMap Map<String, String> sortingOptions
	);

	/**
	 * Targets groups-structured with meta=true and otherwise requests the same group properties as
	 * getGroups.
	 */
	@GET("networks/{network_eid}/groups-structured/?embed=groups&meta=true&properties[groups]=emblemThumbnailUrl,defaultEmblemThumbnailUrl,groupType,name,parent,description,_user,numMembers")
	Call<GroupsCollectionResponse> getGroupsStructured(@Path("network_eid") String networkEid,
													   @Query("limit") int limit,
													   @Query("offset") int offset,
													   @QueryMap Map<String, String> sortingOptions);

	/**
	 * Same URL and fields as getGroups, with q carrying the search text. When query is null, q is
	 * dropped and the request equals getGroups with an empty sorting map.
	 */
	@GET("networks/{network_eid}/groups/?embed=groups&properties[groups]=emblemThumbnailUrl,defaultEmblemThumbnailUrl,groupType,name,parent,description,_user,numMembers")
	Call<GroupsCollectionResponse> searchGroups(@Path("network_eid") String networkEid,
												@Query("q") String query,
												@Query("limit") int limit,
												@Query("offset") int offset);

	/**
	 * Overload that adds sortingOptions, whose entries are appended after q, limit and offset.
	 */
	@GET("networks/{network_eid}/groups/?embed=groups&properties[groups]=emblemThumbnailUrl,defaultEmblemThumbnailUrl,groupType,name,parent,description,_user,numMembers")
	Call<GroupsCollectionResponse> searchGroups(@Path("network_eid") String networkEid,
												@Query("q") String query,
												@Query("limit") int limit,
												@Query("offset") int offset, @QueryMap Map<String, String> sortingOptions);

	@GET("networks/{network_eid}/groups/{group_eid}/?embed=description,emblemThumbnailUrl,groupType,headerBackgroundUrl,name")
	Call<GroupResponse> getGroup(@Path("network_eid") String networkEid, @Path("group_eid") String groupEid);

	/**
	 * Sorting by full name is fixed in the path. The parameter order here is offset then limit,
	 * the reverse of the group listings, so callers must pass them in this order.
	 */
	@GET("networks/{network_eid}/groups/{group_eid}/users/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,_membership&sort[fullName]=asc")
	Call<UsersCollectionResponse> getGroupMembers(
			@Path("network_eid") String networkEid,
			@Path("group_eid") String groupEid,
			@Query("q") String searchString,
			@Query("offset") int offset,
			@Query("limit") int limit);

	/**
	 * joinGroup and leaveGroup are POSTs with no declared body, so Retrofit sends an empty request
	 * body. Only join parses a FeedbackResponse from the reply.
	 */
	@POST("networks/{network_eid}/groups/{group_eid}/join")
	Call<FeedbackResponse> joinGroup(
			@Path("network_eid") String networkEid,
			@Path("group_eid") String groupId);

	@POST("networks/{network_eid}/groups/{group_eid}/leave")
	Call<Void> leaveGroup(
			@Path("network_eid") String networkEid,
			@Path("group_eid") String groupId);

	/**
	 * Extra parameters come from a map of Object values, each turned into a string by Retrofit's
	 * string converter (toString by default) and appended after the fixed sort. A null value stops
	 * the call from being built.
	 */
	@GET("networks/{network_eid}/messages/{message_eid}/assignees/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState&sort[fullName]=asc")
	Call<UsersCollectionResponse> getMessageAssignees(
			@Path("network_eid") String networkEid,
			@Path("message_eid") String messageEid,
			@QueryMap Map<String, Object> params
	);

	/**
	 * Same shape as getMessageAssignees, against the addressees collection.
	 */
	@GET("networks/{network_eid}/messages/{message_eid}/addressees/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState&sort[fullName]=asc")
	Call<UsersCollectionResponse> getMessageAddressees(
			@Path("network_eid") String networkEid,
			@Path("message_eid") String messageEid,
			@QueryMap Map<String, Object> params
	);

	/**
	 * rsvp is appended before offset and limit and dropped when null. Unlike the other user lists,
	 * this one fixes no sort order and also embeds users.avatar.
	 */
	@GET("networks/{network_eid}/messages/{message_eid}/audience/?embed=users,users.avatar&properties[users]=EID,avatarThumbnailUrl,fullName,name,pronouns,jobTitle,deleted,userState,external")
	Call<UsersCollectionResponse> getAudience(
			@Path("network_eid") String networkEid,
			@Path("message_eid") String messageEid,
			@Query("rsvp") String rsvp,
			@Query("offset") int offset,
			@Query("limit") int limit);

	/** Who read the news item (its author and those allowed see them). */
	@GET("networks/{network_eid}/messages/{message_eid}/readers/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,pronouns,jobTitle,deleted,userState&sort[fullName]=asc")
	Call<UsersCollectionResponse> getMessageReaders(
			@Path("network_eid") String networkEid,
			@Path("message_eid") String messageEid,
			@Query("offset") int offset,
			@Query("limit") int limit);

	/** Who acknowledged the news item. */
	@GET("networks/{network_eid}/messages/{message_eid}/acknowledgers/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,pronouns,jobTitle,deleted,userState&sort[fullName]=asc")
	Call<UsersCollectionResponse> getMessageAcknowledgers(
			@Path("network_eid") String networkEid,
			@Path("message_eid") String messageEid,
			@Query("offset") int offset,
			@Query("limit") int limit);

	@GET("networks/{network_eid}/messages/{message_eid}/likers/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState&sort[fullName]=asc")
	Call<UsersCollectionResponse> getMessageLikers(
			@Path("network_eid") String networkEid,
			@Path("message_eid") String messageEid,
			@Query("offset") int offset,
			@Query("limit") int limit);

	/**
	 * When reactionType is null the parameter is omitted, and the request has the same query shape
	 * as getMessageLikers against the reactors path.
	 */
	@GET("networks/{network_eid}/messages/{message_eid}/reactors/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState&sort[fullName]=asc")
	Call<UsersCollectionResponse> getMessageReactors(
			@Path("network_eid") String networkEid,
			@Path("message_eid") String messageEid,
			@Query("reactionType") String reactionType,
			@Query("offset") int offset,
			@Query("limit") int limit);

	/**
	 * Recipients come back as a RecipientsCollectionResponse rather than as users, and here limit
	 * precedes offset.
	 */
	@GET("networks/{network_eid}/messages/{message_eid}/recipients/?embed=recipients")
	Call<RecipientsCollectionResponse> getMessageRecipients(
			@Path("network_eid") String networkEid,
			@Path("message_eid") String messageEid,
			@Query("limit") int limit,
			@Query("offset") int offset);

	/**
	 * The action endpoints from like through markread are POSTs with no declared body; Retrofit
	 * sends an empty request body for each and ignores any response content.
	 */
	@POST("networks/{network_eid}/messages/{message_eid}/like")
	Call<Void> likeMessage(@Path("network_eid") String networkEid, @Path("message_eid") String messageId);

	@POST("networks/{network_eid}/messages/{message_eid}/unlike")
	Call<Void> unlikeMessage(@Path("network_eid") String networkEid, @Path("message_eid") String messageId);

	@POST("networks/{network_eid}/messages/{message_eid}/subscribe")
	Call<Void> subscribeToMessage(@Path("network_eid") String networkEid, @Path("message_eid") String messageId);

	@POST("networks/{network_eid}/messages/{message_eid}/unsubscribe")
	Call<Void> unsubscribeFromMessage(@Path("network_eid") String networkEid, @Path("message_eid") String messageId);

	@POST("networks/{network_eid}/messages/{message_eid}/reinstate")
	Call<Void> reinstateMessage(@Path("network_eid") String networkEid, @Path("message_eid") String messageId);

	@POST("networks/{network_eid}/messages/{message_eid}/cancel")
	Call<Void> cancelMessage(@Path("network_eid") String networkEid, @Path("message_eid") String messageId);

	@POST("networks/{network_eid}/messages/{message_eid}/read")
	Call<Void> readMessage(@Path("network_eid") String networkEid, @Path("message_eid") String messageId);

	@POST("networks/{network_eid}/messages/{message_eid}/markread")
	Call<Void> markMessageRead(@Path("network_eid") String networkEid, @Path("message_eid") String messageId);

	/**
	 * Embeds attachments, the author and mentioned users; the two user property lists are the same
	 * except that only the author's includes pronouns.
	 */
	@GET("networks/{network_eid}/messages/?embed=messages.attachments,messages.author,messages.mentionedUsers&properties[author]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState&properties[mentionedUsers]=avatarThumbnailUrl,EID,external,fullName,headerBackgroundUrl,jobTitle,deleted,userState")
	Call<MessagesCollectionResponse> getMessages(
		@Path("network_eid") String networkEid,
		@Query("offset") int offset,
		@Query("limit") int limit,
		@QueryMap Map<String, String> sortingOptions
	);

	/**
	 * No embed or properties are fixed here, so any such options must come through queryParams; an
	 * empty map sends none.
	 */
	@GET("networks/{network_eid}/messages/{message_eid}/")
	Call<MessageResponse> getMessage(@Path("network_eid") String networkEid, @Path("message_eid") String messageId,
									 @QueryMap Map<String, String> queryParams);

	/**
	 * parent_folder is dropped when null, and the fixed properties limit each message to EID,
	 * created and file.
	 */
	@GET("networks/{network_eid}/messages/?embed=messages&properties[messages]=EID,created,file")
	Call<MessagesCollectionResponse> getFiles(
			@Path("network_eid") String networkEid,
			@Query("parent_folder") String parentFolderId,
			@Query("offset") int offset,
			@Query("limit") int limit
	);

	/**
	 * Takes no offset: its paging values are last_seen_eid and start_from, each omitted when null,
	 * while limit is always sent.
	 */
	@GET("networks/{network_eid}/events/?embed=messages,messages.author")
	Call<MessagesCollectionResponse> getFutureEvents(
		@Path("network_eid") String networkEid,
		@Query("last_seen_eid") String lastSeenEid,
		@Query("start_from") String startFrom,
		@Query("tz") String tz,
		@Query("limit") int limit
	);

	/**
	 * Mirrors getFutureEvents on the past path, with start_before_or_at in place of start_from.
	 */
	@GET("networks/{network_eid}/events/past/?embed=messages,messages.author")
	Call<MessagesCollectionResponse> getPastEvents(
			@Path("network_eid") String networkEid,
			@Query("last_seen_eid") String lastSeenEid,
			@Query("start_before_or_at") String startBeforeOrAt,
			@Query("tz") String tz,
			@Query("limit") int limit
	);

	/**
	 * Requests up to 1000 networks in a single call; the method has no offset parameter for
	 * further pages.
	 */
	@GET("networks/?embed=networks&properties[terms]=name,url,version,effectuated&limit=1000")
	Call<NetworkCollectionResponse> getNetworks();

	@GET("networks/{network_eid}/")
	Call<NetworkResponse> getNetwork(@Path("network_eid") String networkEid);

	@GET("networks/{network_eid}/terms/")
	Call<TermsResponse> getCurrentTerms(@Path("network_eid") String networkEid);

	/**
	 * Form-encoded, so the version travels in the request body as terms_of_use_version. A null
	 * version is skipped, which leaves the body with no fields.
	 */
	@FormUrlEncoded
	@POST("networks/{network_eid}/tos/accept")
	Call<Void> acceptTermsOfService(@Path("network_eid") String networkEid,
										  @Field("terms_of_use_version") String version);

	@GET("networks/{network_eid}/privacy-statement/")
	Call<PrivacyStatementResponse> getCurrentPrivacyStatement(@Path("network_eid") String networkEid);

	/**
	 * Same pattern as acceptTermsOfService, with the privacy_statement_version field.
	 */
	@FormUrlEncoded
	@POST("networks/{network_eid}/privacy-statement/accept")
	Call<Void> acceptPrivacyStatement(@Path("network_eid") String networkEid,
									  @Field("privacy_statement_version") String version);

	@GET("networks/{network_eid}/legal-notice/")
	Call<LegalNoticeResponse> getCurrentLegalNotice(@Path("network_eid") String networkEid);

	/**
	 * category is sent as a query string even though this is a POST, and it is dropped when null.
	 */
	@POST("networks/{network_eid}/alerts/markread")
	Call<Void> markAllAlertsRead(@Path("network_eid") String networkEid,
                                 @Query("category") String type);

	/**
	 * date_before carries the older-than value and is omitted when null. The sorting map entries
	 * go into the query before category, following the parameter order.
	 */
	@GET("networks/{network_eid}/alerts/")
	Call<AlertsCollectionResponse> getAlerts(
		@Path("network_eid") String networkEid,
		@Query("limit") int limit,
		@Query("date_before") String olderThan,
		@QueryMap Map<String, String> sortingOptions,
		@Query("category") String type
	);

	/**
	 * Uses the same category query as markAllAlertsRead, scoped to one alert by alert_eid.
	 */
	@POST("networks/{network_eid}/alerts/{alert_eid}/markread")
	Call<Void> markAlertRead(@Path("network_eid") String networkEid,
							 @Path("alert_eid") String alertId,
							 @Query("category") String type);

	/**
	 * The device endpoints are outside the network scope and resolve under my-devices/ relative to
	 * the base URL.
	 */
	@GET("my-devices/{device_id}/")
	Call<DeviceResponse> getDevice(@Path("device_id") String deviceId);

	/**
	 * Posts a DeviceResponse object itself as the body, serialized by the converter.
	 */
	@POST("my-devices/")
	Call<FeedbackResponse> updateDevice(@Body DeviceResponse deviceResponse);

	@GET("networks/{network_eid}/users/{user_eid}/settings/")
	Call<UserSettingsResponse> getSettings(
			@Path("network_eid") String networkEid,
			@Path("user_eid") String userEid);

	/**
	 * Settings are written back with the same UserSettingsResponse type that getSettings returns.
	 */
	@POST("networks/{network_eid}/users/{user_eid}/settings/")
	Call<FeedbackResponse> updateSettings(
			@Path("network_eid") String networkEid,
			@Path("user_eid") String userEid,
			@Body UserSettingsResponse data);

	@Multipart
	@POST("networks/{network_eid}/files/")
	Call<FileUploadResponse> uploadFile(@Path("network_eid") String networkEid,
                                        @Header("X-File-Name") String filename,
                                        @Part MultipartBody.Part file,
                                        @PartMap Map<String, RequestBody> params);

	/** A copy of the network's file (an attachment), a new file of the user's with the same content. */
	@POST("networks/{network_eid}/files/{file_eid}/clone")
	Call<FileUploadResponse> cloneFile(@Path("network_eid") String networkEid, @Path("file_eid") String fileEid);

	/**
	 * status is sent as a form field in the body and is dropped when null.
	 */
	@FormUrlEncoded
	@POST("networks/{network_eid}/messages/{message_eid}/rsvp")
	Call<Void> updateMessageRsvp(@Path("network_eid") String networkEid,
								 @Path("message_eid") String messageEid,
								 @Field("status") String status);

	/**
	 * The profile is posted as a converted body to the same user URL that getUser reads from.
	 */
	@POST("networks/{network_eid}/users/{user_eid}/")
	Call<FeedbackResponse> updateUser(@Path("network_eid") String networkEid,
									  @Path("user_eid") String userEid,
									  @Body UserProfileRequest profile);

	/**
	 * timezone is appended after the fixed embed list and is left out when null.
	 */
	@GET("networks/{network_eid}/users/{user_eid}/?embed=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle,deleted,userState,birthday,languages,primaryEmail,telephoneNumbers,address")
	Call<UserResponse> getUser(
		@Path("network_eid") String networkEid,
		@Path("user_eid") String userEid,
		@Query("timezone") String timezoneId
	);

	/**
	 * Any of group, scope, role and q that is null is omitted. With all four null, only the fixed
	 * options plus offset and limit are sent.
	 */
	@GET("networks/{network_eid}/users/?embed=users&properties[users]=avatarThumbnailUrl,EID,external,fullName,pronouns,headerBackgroundUrl,jobTitle&sort[fullName]=asc")
	Call<UsersCollectionResponse> getUsers(
			@Path("network_eid") String networkEID,
			@Query("group") String group,
			@Query("scope") String scope,
			@Query("role") String role,
			@Query("q") String query,
			@Query("offset") int offset,
			@Query("limit") int limit);

	/**
	 * upcoming_birthday_from is appended last and omitted when null; unlike getUsers, no sort
	 * order is fixed.
	 */
	@GET("networks/{network_eid}/users/?embed=users&properties[users]=avatarThumbnailUrl,EID,fullName,pronouns,jobTitle,dayOfBirth")
	Call<UsersCollectionResponse> getBirthdays(
		@Path("network_eid") String networkEid,
		@Query("offset") int offset,
		@Query("limit") int limit,
		@Query("upcoming_birthday_from") String upcomingBirthdayFromEid
	);

	/**
	 * profile_eid fills the user position of the path.
	 */
	@POST("networks/{network_eid}/users/{profile_eid}/avatar/reset")
	Call<Void> resetAvatar(@Path("network_eid") String networkEID, @Path("profile_eid") String profileEid);

	/**
	 * Shares the message URL with updateMessage and lockMessage but sends a single form field; the
	 * boolean is written as true or false.
	 */
	@FormUrlEncoded
	@POST("networks/{network_eid}/messages/{message_eid}/")
	Call<Void> setMessageCommentable(@Path("network_eid") String networkEid,
			@Path("message_eid") String messageEid,
			@Field("commentable") boolean commentable);

	/**
	 * Same as setMessageCommentable, but with the locked field.
	 */
	@FormUrlEncoded
	@POST("networks/{network_eid}/messages/{message_eid}/")
	Call<Void> lockMessage(@Path("network_eid") String networkEid,
						   @Path("message_eid") String messageEid,
						   @Field("locked") boolean isLocked);

	/**
	 * Not scoped to a network; the path resolves directly against the base URL.
	 */
	@FormUrlEncoded
	@POST("requestpasswordlink")
	Call<Void> forgotPassword(@Field("email") String email);

	/**
	 * Resolved against the base URL like forgotPassword; only new_password is sent in the form
	 * body.
	 */
	@FormUrlEncoded
	@POST("setpassword")
	Call<Void> changePassword(@Field("new_password") String newPassword);

	/**
	 * appEid selects the app in the path, and the five form fields are each omitted when null.
	 */
	@FormUrlEncoded
	@POST("apps/{app_eid}/signrequest")
	Call<SignedRequestResponse> signRequest(
        @Path("app_eid") String appEid,
        @Field("appData") String appData,
		@Field("device") String device,
		@Field("locale") String locale,
		@Field("networkEID") String networkEid,
		@Field("position") String position
	);

	@GET
	@Headers("Accept: " + ACCEPT_HLS)
	Call<Void> getStreamLocation(@Url String path);

	/**
	 * The value passed as path is sent percent-encoded as the url query parameter, and the reply
	 * is parsed straight into MessageResponse.Embed.
	 */
	@GET("urls/meta/")
	Call<MessageResponse.Embed> getUrlMetadata(@Query("url") String path);

	@GET("networks/{network_eid}/users/{user_eid}/presence")
	Call<PresenceResponse> getPresenceStatus(
			@Path("network_eid") String networkEid,
			@Path("user_eid") String userEid
	);

	/**
	 * Requests the same file properties as getFiles, but with no folder or offset, only a limit.
	 */
	@GET("networks/{network_eid}/recentfiles/?embed=messages&properties[messages]=EID,created,file")
	Call<MessagesCollectionResponse> getRecentFiles(
			@Path("network_eid") String networkEid,
			@Query("limit") int limit
	);

	@GET("networks/{network_eid}/users/{user_eid}/dnd")
	Call<DndResponse> getDndStatus(@Path("network_eid") String networkEid,
								   @Path("user_eid") String userEid);

	/**
	 * Shares the dnd path with getDndStatus. The POST sends a converted DndRequest and parses the
	 * DndResponse it gets back.
	 */
	@POST("networks/{network_eid}/users/{user_eid}/dnd")
	Call<DndResponse> setDndStatus(@Path("network_eid") String networkEid,
								   @Path("user_eid") String userEid,
								   @Body DndRequest payload);


	/**
	 * The zone is posted as a converted TimeZoneRequestBody, and no response body is read.
	 */
	@POST("networks/{network_eid}/users/{user_eid}/timezone")
	Call<Void> setTimezone(@Path("network_eid") String networkEid,
								   @Path("user_eid") String userEid,
								   @Body TimeZoneRequestBody payload);

}
