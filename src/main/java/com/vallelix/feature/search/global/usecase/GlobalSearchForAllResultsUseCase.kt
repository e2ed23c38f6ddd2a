/*
 * Runs one paged global search for a single result type and stores that page. The query provider
 * turns the type into request parameters, the search service fetches the page, the mapper turns
 * the response into a SearchModel, and the repository receives it. The Boolean result tells the
 * caller whether a full page came back.
 */
package com.vallelix.feature.search.global.usecase

import com.vallelix.api.webservice.SearchService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.storage.repository.search.GlobalSearchAllResultsRepository
import com.vallelix.usecase.model.SearchItemType
import com.vallelix.usecase.model.SearchModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GlobalSearchForAllResultsUseCase(
    private val searchService: SearchService,
    private val searchAllResultsRepository: GlobalSearchAllResultsRepository,
    private val globalSearchQueryProvider: GlobalSearchQueryProvider,
    private val globalSearchMapper: GlobalSearchMapper,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    suspend fun executeCo(
        networkEid: String,
        query: String?,
        type: SearchItemType,
        offset: Int = 0,
        count: Int = 20
    ): Boolean = withContext(ioDispatcher) {
        // A null or blank query skips the network call and gives an empty model with zero hits,
        // which is still written to the repository below.
        val searchItems = if (!query.isNullOrBlank()) {
            val embed = globalSearchQueryProvider.provideEmbed(type)
            val queryType = globalSearchQueryProvider.provideType(type)
            val allowList = globalSearchQueryProvider.provideAllowList()
            val paginationTypeEmbed = globalSearchQueryProvider.providePaginationTypeEmbed(type, offset, count)
            val response = searchService.search(
                networkEid,
                query,
                embed,
                queryType, allowList, paginationTypeEmbed
            )
            val embedded = response.embedded
            // The mapper returns null only for SearchItemType.UNKNOWN, so that type with a
            // non-blank query throws a NullPointerException here.
            globalSearchMapper.mapToSearchModelByType(type, response.meta.numberOfHits, embedded)!!
        } else {
            SearchModel(listOf(), 0, type)
        }
        // Offset 0 marks the first page and goes to saveSearchResults; every later offset goes to
        // addSearchResults.
        if (offset == 0) {
            searchAllResultsRepository.saveSearchResults(type, searchItems)
        } else {
            searchAllResultsRepository.addSearchResults(type, searchItems)
        }

        // True only for a full page: count 20 with 20 results gives true, while 13 results gives
        // false.
        searchItems.results.size == count
    }

}
