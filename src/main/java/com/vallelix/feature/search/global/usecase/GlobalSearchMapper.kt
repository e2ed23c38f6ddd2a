/*
 * Converts a search response into a SearchModel for one selected item type. Each branch reads the
 * embedded list and the hit counter for its type. It maps each entry through a model factory or
 * one of the private converters below, then tags the model with the type as its selected filter.
 * The result is nullable because UNKNOWN yields null instead of a model.
 */
package com.vallelix.feature.search.global.usecase

import com.vallelix.module.data.model.api.response.SearchBusinessUnitResponse
import com.vallelix.module.data.model.api.response.SearchDepartmentResponse
import com.vallelix.module.data.model.api.response.SearchGroupResponse
import com.vallelix.module.data.model.api.response.SearchResponse
import com.vallelix.module.data.model.api.response.SearchUserResponse
import com.vallelix.usecase.model.SearchBusinessUnitModel
import com.vallelix.usecase.model.SearchCommentModel
import com.vallelix.usecase.model.SearchConversationModel
import com.vallelix.usecase.model.SearchDepartmentModel
import com.vallelix.usecase.model.SearchDocumentModel
import com.vallelix.usecase.model.SearchEventModel
import com.vallelix.usecase.model.SearchGroupModel
import com.vallelix.usecase.model.SearchImageModel
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.usecase.model.SearchModel
import com.vallelix.usecase.model.SearchNewsModel
import com.vallelix.usecase.model.SearchPollModel
import com.vallelix.usecase.model.SearchUpdateModel
import com.vallelix.usecase.model.SearchUserModel
import com.vallelix.usecase.model.SearchVideoModel

class GlobalSearchMapper {

    /**
     * Each branch must pair the embedded list with the matching counter in numberOfHits, so USER
     * reads embedded.users together with numberOfHits.users. totalHits is taken from the response
     * meta and not from the list size, so it can differ from the number of mapped items. A list
     * from one type paired with the count from another would give a totalHits that does not match
     * the items.
     */
    @Suppress("LongMethod")
    fun mapToSearchModelByType(
        type: SearchItemType,
        numberOfHits: SearchResponse.Meta.NumberOfHits,
        embedded: SearchResponse.Embedded
    ) = when (type) {
        SearchItemType.USER -> {
            SearchModel(
                embedded.users.map {
                    it.toSearchModelData()
                },
                totalHits = numberOfHits.users,
                selectedFilter = type
            )
        }

        SearchItemType.UPDATE ->
            SearchModel(
                embedded.updates.map { SearchUpdateModel.fromLegacyMessage(it) },
                totalHits = numberOfHits.updates,
                selectedFilter = type
            )

        SearchItemType.POLL ->
            SearchModel(
                embedded.polls.map { SearchPollModel.fromLegacyMessage(it) },
                totalHits = numberOfHits.polls,
                selectedFilter = type
            )

        SearchItemType.COMMENT ->
            SearchModel(
                embedded.comments.map { SearchCommentModel.fromLegacyMessage(it) },
                totalHits = numberOfHits.comments,
                selectedFilter = type
            )

        SearchItemType.NEWS ->
            SearchModel(
                embedded.news.map { SearchNewsModel.fromLegacyMessage(it) },
                totalHits = numberOfHits.news,
                selectedFilter = type
            )

        // Private messages come from embedded.conversations and use the conversation factory
        // rather than the legacy message one. Their count is numberOfHits.privateMessages.
        SearchItemType.PRIVATE_MESSAGE ->
            SearchModel(
                embedded.conversations.map { SearchConversationModel.fromConversationResponse(it) },
                totalHits = numberOfHits.privateMessages,
                selectedFilter = type
            )

        SearchItemType.DOCUMENT ->
            SearchModel(
                embedded.documents.map { SearchDocumentModel.fromLegacyMessage(it) },
                totalHits = numberOfHits.documents,
                selectedFilter = type
            )

        SearchItemType.EVENT ->
            SearchModel(
                embedded.events.map { SearchEventModel.fromLegacyMessage(it) },
                totalHits = numberOfHits.events,
                selectedFilter = type
            )

        SearchItemType.IMAGE ->
            SearchModel(
                embedded.images.map { SearchImageModel.fromLegacyMessage(it) },
                totalHits = numberOfHits.images,
                selectedFilter = type
            )

        SearchItemType.VIDEO ->
            SearchModel(
                embedded.videos.map { SearchVideoModel.fromLegacyMessage(it) },
                totalHits = numberOfHits.videos,
                selectedFilter = type
            )

        SearchItemType.GROUP ->
            SearchModel(
                embedded.groups.map { it.toSearchModelData() },
                totalHits = numberOfHits.groups,
                selectedFilter = type
            )

        SearchItemType.BUSINESS_UNIT ->
            SearchModel(
                embedded.businessUnits.map { it.toSearchModelData() },
                totalHits = numberOfHits.businessUnits,
                selectedFilter = type
            )

        SearchItemType.DEPARTMENT ->
            SearchModel(
                embedded.departments.map { it.toSearchModelData() },
                totalHits = numberOfHits.departments,
                selectedFilter = type
            )

        // Knowledge base articles ignore the response entirely, so the model is always empty with
        // zero hits, even though the query provider asks for those articles.
        SearchItemType.KNOWLEDGE_BASE_ARTICLE ->
            SearchModel(
                emptyList(),
                totalHits = 0,
                selectedFilter = type
            )

        // UNKNOWN gives null, which makes the whole when expression, and so the return type,
        // nullable; callers have to deal with it.
        SearchItemType.UNKNOWN -> null
    }

    /**
     * Copies the user fields one to one, except that the avatar thumbnail becomes the model's
     * avatarUrl.
     */
    private fun SearchUserResponse.toSearchModelData() = SearchUserModel(
        eid = eid,
        fullName = fullName,
        jobTitle = jobTitle,
        avatarUrl = avatarThumbnailUrl
    )

    /**
     * Groups, business units and departments use the same four fields: eid, name, member count and
     * emblem thumbnail. Each is copied into its own model type.
     */
    private fun SearchGroupResponse.toSearchModelData() = SearchGroupModel(
        eid = eid,
        name = name,
        numMembers = numMembers,
        emblemThumbnailUrl = emblemThumbnailUrl
    )

    private fun SearchBusinessUnitResponse.toSearchModelData() = SearchBusinessUnitModel(
        eid = eid,
        name = name,
        numMembers = numMembers,
        emblemThumbnailUrl = emblemThumbnailUrl
    )

    private fun SearchDepartmentResponse.toSearchModelData() = SearchDepartmentModel(
        eid = eid,
        name = name,
        numMembers = numMembers,
        emblemThumbnailUrl = emblemThumbnailUrl
    )
}
