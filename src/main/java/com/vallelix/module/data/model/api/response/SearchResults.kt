package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/** A user found by a search, with the fields the search asks for . */
data class SearchUserResponse(
    @SerializedName("EID") val eid: String,
    val fullName: String,
    val jobTitle: String?,
    val avatarThumbnailUrl: String?,
)

/** A group found by a search. */
data class SearchGroupResponse(
    @SerializedName("EID") val eid: String,
    val name: String,
    val numMembers: Int,
    val emblemThumbnailUrl: String?,
)

/** A business unit found by a search. */
data class SearchBusinessUnitResponse(
    @SerializedName("EID") val eid: String,
    val name: String,
    val numMembers: Int,
    val emblemThumbnailUrl: String?,
)

/** A department found by a search. */
data class SearchDepartmentResponse(
    @SerializedName("EID") val eid: String,
    val name: String,
    val numMembers: Int,
    val emblemThumbnailUrl: String?,
)

/** A conversation found by a search: the conversation with its last message embedded. */
typealias SearchConversationResponse = ConversationResponse
