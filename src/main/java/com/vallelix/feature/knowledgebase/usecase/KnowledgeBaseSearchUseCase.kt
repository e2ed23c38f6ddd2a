/*
 * Runs a global search limited to one network and item type, knowledge base articles by default,
 * and caches the articles it finds in the pages repository. The embed, type, allow list and
 * pagination parts of the request all come from GlobalSearchQueryProvider. Results are stored
 * under a fixed key that the search view model clears on teardown.
 */
package com.vallelix.feature.knowledgebase.usecase

import javax.inject.Inject
import com.vallelix.api.webservice.SearchService
import com.vallelix.feature.search.global.usecase.GlobalSearchQueryProvider
import com.vallelix.storage.repository.knowledgebase.KnowledgeBasePagesRepository
import com.vallelix.usecase.model.SearchItemType

class KnowledgeBaseSearchUseCase @Inject constructor(
    private val searchService: SearchService,
    private val knowledgeBasePagesRepository: KnowledgeBasePagesRepository,
    private val globalSearchQueryProvider: GlobalSearchQueryProvider
) {

    suspend fun execute(
        query: String,
        networkEid: String,
        limit: Int = SEARCH_LIMIT,
        offset: Int = 0,
        type: SearchItemType = SearchItemType.KNOWLEDGE_BASE_ARTICLE
    ): Boolean {
        val queryEmbed = globalSearchQueryProvider.provideEmbed(type)
        val queryType = globalSearchQueryProvider.provideType(type)
        val allowList = globalSearchQueryProvider.provideAllowList()
        val pagination =
            globalSearchQueryProvider.providePaginationTypeEmbed(
                type = type,
                offset = offset,
                count = limit
            )

        val response =
            searchService.search(
                query = query,
                networks = networkEid,
                queryEmbed = queryEmbed,
                type = queryType,
                embedAllow = allowList,
                pagination = pagination
            )

        val pages = response.embedded.knowledgeBaseArticles

        // Offset zero means a new search, so the previous query's results are removed before
        // saving and are not mixed with the new ones.
        if (offset == 0) {
            knowledgeBasePagesRepository.clearPages(SEARCHED_PAGES_REPOSITORY_KEY)
        }
        knowledgeBasePagesRepository.savePages(SEARCHED_PAGES_REPOSITORY_KEY, pages)

        // With SEARCH_LIMIT 10, receiving 10 articles returns true and receiving 9 returns false.
        return pages.size >= limit
    }

    companion object {
        /**
         * Every query shares this single key, so each new search at offset zero replaces whatever
         * results were stored before.
         */
        const val SEARCHED_PAGES_REPOSITORY_KEY = "searched_pages"
        const val SEARCH_LIMIT = 10
    }
}
