/*
 * Models the JSON body of a search result for Gson to read. The `_embedded` part holds the found
 * items, grouped by kind. The `_meta` part holds a hit count for each kind. Most kinds appear in
 * both parts under related keys, so a count can be read next to its list.
 */
package com.vallelix.module.data.model.api.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys that start with an underscore are mapped to plain property names through
 * SerializedName.
 */
data class SearchResponse(
    @SerializedName("_embedded") val embedded: Embedded,
    @SerializedName("_meta") val meta: Meta,
) {
    data class Meta(
        @SerializedName("numHits") val numberOfHits: NumberOfHits,
    ) {
        /**
         * Count keys use a singular prefix such as "message:update", while the lists in Embedded
         * use the plural "messages:update". Changing a key in one class does not change it in the
         * other. The private-message count is keyed "conversation>message", while its list is
         * conversations.
         */
        data class NumberOfHits(
            @SerializedName("user") val users: Int,
            @SerializedName("message:update") val updates: Int,
            @SerializedName("message:poll") val polls: Int,
            @SerializedName("message:comment") val comments: Int,
            @SerializedName("conversation>message") val privateMessages: Int,
            @SerializedName("message:news") val news: Int,
            @SerializedName("message:file:document") val documents: Int,
            @SerializedName("message:event") val events: Int,
            @SerializedName("message:file:image") val images: Int,
            @SerializedName("message:file:video") val videos: Int,
            @SerializedName("group:basic") val groups: Int,
            @SerializedName("group:business_unit") val businessUnits: Int,
            @SerializedName("group:any_department") val departments: Int,
        )
    }

    /**
     * The users and conversations properties have no SerializedName, so Gson reads them from JSON
     * keys equal to the property names. knowledgeBaseArticles has no matching count in
     * NumberOfHits.
     */
    data class Embedded(
        val users: List<SearchUserResponse>,

        @SerializedName("messages:update")
        val updates: List<MessageResponse>,

        @SerializedName("messages:poll")
        val polls: List<MessageResponse>,

        @SerializedName("messages:comment")
        val comments: List<MessageResponse>,

        val conversations: List<SearchConversationResponse>,

        @SerializedName("messages:news")
        val news: List<MessageResponse>,

        @SerializedName("messages:file:document")
        val documents: List<MessageResponse>,

        @SerializedName("messages:event")
        val events: List<MessageResponse>,

        @SerializedName("messages:file:image")
        val images: List<MessageResponse>,

        @SerializedName("messages:file:video")
        val videos: List<MessageResponse>,

        @SerializedName("groups:basic")
        val groups: List<SearchGroupResponse>,

        @SerializedName("groups:business_unit")
        val businessUnits: List<SearchBusinessUnitResponse>,

        @SerializedName("groups:any_department")
        val departments: List<SearchDepartmentResponse>,

        @SerializedName("knowledge_base_articles")
        val knowledgeBaseArticles: List<CustomPageResponse>,
    )
}
