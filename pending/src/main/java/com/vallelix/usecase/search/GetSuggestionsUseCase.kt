/*
 * Requests search suggestions for a query within a network, turns each raw suggestion into a typed
 * SuggestionModel and stores the list in the suggestions repository under that query. execute
 * drives the flow: the service call, then toModel on each entry, then the save. Group suggestions
 * take an extra step through getLocalizedGroupType, which asks GetGroupTypesUseCase for the
 * network's name of organizational group kinds.
 */
package com.vallelix.usecase.search

import com.vallelix.api.webservice.SearchService
import com.vallelix.module.data.model.api.response.SuggestionsResponse
import com.vallelix.module.data.model.api.response.SuggestionsResponse.Suggestion.SuggestionType
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.LocalizedGroupType
import com.vallelix.storage.repository.search.SearchSuggestionsRepository
import com.vallelix.usecase.GetGroupTypesUseCase
import com.vallelix.usecase.model.GenericGroup
import com.vallelix.usecase.model.SuggestionModel
import java.time.ZonedDateTime

class GetSuggestionsUseCase(
    private val searchService: SearchService,
    private val searchSuggestionsRepository: SearchSuggestionsRepository,
    private val getGroupTypesUseCase: GetGroupTypesUseCase
) {

    suspend fun execute(networkEid: String?, query: String?) {
        // Comma-separated list of the five kinds that toModel maps.
        val types = "news_item,group,user,event,poll"
        // mapNotNull drops suggestions whose type has no branch in toModel, so only those five
        // kinds reach the repository.
        val suggestions = searchService.getSuggestions(networkEid, query, types = types).suggestions.mapNotNull {
            it.toModel(networkEid)
        }

        searchSuggestionsRepository.saveSuggestionModels(query, suggestions)
    }

    private fun SuggestionsResponse.Suggestion.toModel(networkEid: String?): SuggestionModel? = when (type) {
        // For news and event suggestions the description carries the timestamp, parsed as an ISO
        // zoned date-time string.
        SuggestionType.NEWS_ITEM -> SuggestionModel.NewsSuggestionModel(eid, text, ZonedDateTime.parse(description))
        // The group suggestion is kept even when its group type cannot be resolved; groupType is
        // then null.
        SuggestionType.GROUP -> SuggestionModel.GroupSuggestionModel(
            eid = eid,
            text = text,
            groupType = getLocalizedGroupType(description.orEmpty(), networkEid)
        )
        SuggestionType.USER -> SuggestionModel.UserSuggestionModel(eid, text, description)
        SuggestionType.EVENT -> SuggestionModel.EventSuggestionModel(eid, text, ZonedDateTime.parse(description))
        SuggestionType.POLL -> SuggestionModel.PollSuggestionModel(eid, text)
        else -> null
    }

    private fun getLocalizedGroupType(typeString: String, networkEid: String?): GenericGroup? =
        when (val type = GroupType.parse(typeString)) {
            GroupType.PUBLIC,
            GroupType.RESTRICTED,
            GroupType.PRIVATE,
            GroupType.SECRET -> GenericGroup.Basic(groupType = type)
            GroupType.BUSINESS_UNIT,
            GroupType.LOCAL_DEPARTMENT,
            GroupType.DEPARTMENT -> {
                // Organizational kinds need the network-specific type name. The result is an
                // Organizational group only if LocalizedGroupType.parse recognises that name,
                // otherwise null.
                val groupType = getGroupTypesUseCase.getGroupTypeName(networkEid, type.type)
                val localizedGroupType = LocalizedGroupType.parse(groupType)

                localizedGroupType?.let {
                    GenericGroup.Organizational(
                        type = type,
                        localizedType = localizedGroupType
                    )
                }
            }
            else -> null
        }
}
