/*
 * Turns domain search results into the rows the search screens show, and converts result kinds
 * between this UI enum and the use-case enum by constant name. SearchItemModel.toUiModel first
 * picks the kind from the model's class, then fills title and subtitle from that model's own
 * fields. Groups, business units and departments get their subtitle from groupSubtitle, which may
 * call GetLocalizedGroupUseCase, so the conversion must run in a coroutine.
 */
package com.vallelix.feature.search.global

import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.SearchItemModel
import com.vallelix.usecase.GetLocalizedGroupUseCase
import com.vallelix.usecase.model.GenericGroup
import com.vallelix.usecase.model.SearchArticleModel
import com.vallelix.usecase.model.SearchBusinessUnitModel
import com.vallelix.usecase.model.SearchCommentModel
import com.vallelix.usecase.model.SearchConversationModel
import com.vallelix.usecase.model.SearchDepartmentModel
import com.vallelix.usecase.model.SearchDocumentModel
import com.vallelix.usecase.model.SearchEventModel
import com.vallelix.usecase.model.SearchGroupModel
import com.vallelix.usecase.model.SearchImageModel
import com.vallelix.usecase.model.SearchMessageModel
import com.vallelix.usecase.model.SearchNewsModel
import com.vallelix.usecase.model.SearchPollModel
import com.vallelix.usecase.model.SearchUpdateModel
import com.vallelix.usecase.model.SearchUserModel
import com.vallelix.usecase.model.SearchVideoModel
import com.vallelix.usecase.model.SearchItemType as DomainSearchItemType

/** A row of the search results: what was found, of which [type], and (for a comment) the message it is on. */
data class SearchItemUiModel(
    val eid: String,
    val type: SearchItemType,
    val title: String,
    val subtitle: String? = null,
    val parentEid: String = "",
    val parentType: MessageModel.Type? = null,
) {
    /**
     * The constant names must match the use-case SearchItemType one for one, because both
     * converters below go through valueOf(name); a name present on only one side makes valueOf
     * throw IllegalArgumentException.
     */
    enum class SearchItemType {
        USER, UPDATE, COMMENT, PRIVATE_MESSAGE, NEWS, DOCUMENT, EVENT, IMAGE, VIDEO, GROUP, BUSINESS_UNIT, DEPARTMENT,
        POLL, KNOWLEDGE_BASE_ARTICLE, UNKNOWN,
    }
}

fun SearchItemUiModel.SearchItemType.toDomainModel(): DomainSearchItemType = DomainSearchItemType.valueOf(name)

fun DomainSearchItemType.toUiModel(): SearchItemUiModel.SearchItemType = SearchItemUiModel.SearchItemType.valueOf(name)

/** A group's subtitle: its kind, as the network names business units and departments, and its member count. */
private suspend fun groupSubtitle(useCase: GetLocalizedGroupUseCase, type: GroupType?, numMembers: Int): String {
    // A plain group passes a null type, so no use case call is made and there is no kind.
    // Otherwise a kind comes back only when the use case answers with a
    // GenericGroup.Organizational that has a localized type.
    val kind = type?.let { (useCase.executeCo(it.type) as? GenericGroup.Organizational)?.localizedGroupType?.type }
    // The separator is only placed between parts that exist, because listOfNotNull drops a null
    // kind. For example, kind "business_unit" with 12 members gives "Business unit · 12 members",
    // and no kind gives "12 members".
    return listOfNotNull(kind?.replace('_', ' ')?.replaceFirstChar(Char::uppercase), "$numMembers members").joinToString(" · ")
}

suspend fun SearchItemModel.toUiModel(getLocalizedGroupUseCase: GetLocalizedGroupUseCase): SearchItemUiModel {
    // The first matching branch wins, so a model matching several listed classes takes the
    // earliest. Any class not listed here becomes UNKNOWN.
    val type = when (this) {
        is SearchUserModel -> SearchItemUiModel.SearchItemType.USER
        is SearchUpdateModel -> SearchItemUiModel.SearchItemType.UPDATE
        is SearchCommentModel -> SearchItemUiModel.SearchItemType.COMMENT
        is SearchConversationModel -> SearchItemUiModel.SearchItemType.PRIVATE_MESSAGE
        is SearchNewsModel -> SearchItemUiModel.SearchItemType.NEWS
        is SearchDocumentModel -> SearchItemUiModel.SearchItemType.DOCUMENT
        is SearchEventModel -> SearchItemUiModel.SearchItemType.EVENT
        is SearchImageModel -> SearchItemUiModel.SearchItemType.IMAGE
        is SearchVideoModel -> SearchItemUiModel.SearchItemType.VIDEO
        is SearchGroupModel -> SearchItemUiModel.SearchItemType.GROUP
        is SearchBusinessUnitModel -> SearchItemUiModel.SearchItemType.BUSINESS_UNIT
        is SearchDepartmentModel -> SearchItemUiModel.SearchItemType.DEPARTMENT
        is SearchPollModel -> SearchItemUiModel.SearchItemType.POLL
        is SearchArticleModel -> SearchItemUiModel.SearchItemType.KNOWLEDGE_BASE_ARTICLE
        else -> SearchItemUiModel.SearchItemType.UNKNOWN
    }
    // For a model matching several branches, the earlier branch decides its fields. A comment also
    // keeps its parent's eid and message type, so it can be opened on the message it belongs to. A
    // message shows its title, or its body when the title is null. An article with neither
    // category gets an empty subtitle, which SearchResultRow hides. Any other model shows its eid
    // as the title, with no subtitle.
    return when (this) {
        is SearchUserModel -> SearchItemUiModel(eid, type, fullName, jobTitle)
        is SearchCommentModel -> SearchItemUiModel(eid, type, body, authorName?.fullName, parentEid, parentMessageType)
        is SearchConversationModel -> SearchItemUiModel(eid, type, title, lastMessage)
        is SearchItemModel.File -> SearchItemUiModel(eid, type, name, mimeType)
        is SearchMessageModel -> SearchItemUiModel(eid, type, title ?: body, authorName)
        is SearchGroupModel -> SearchItemUiModel(eid, type, name, groupSubtitle(getLocalizedGroupUseCase, null, numMembers))
        is SearchBusinessUnitModel ->
            SearchItemUiModel(eid, type, name, groupSubtitle(getLocalizedGroupUseCase, GroupType.BUSINESS_UNIT, numMembers))
        is SearchDepartmentModel ->
            SearchItemUiModel(eid, type, name, groupSubtitle(getLocalizedGroupUseCase, GroupType.DEPARTMENT, numMembers))
        is SearchArticleModel -> SearchItemUiModel(eid, type, title, listOfNotNull(parentCategory?.title, subCategory?.title).joinToString(" › "))
        else -> SearchItemUiModel(eid, type, eid)
    }
}
