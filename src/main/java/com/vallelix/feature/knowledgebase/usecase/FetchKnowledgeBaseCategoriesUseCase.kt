/*
 * Fetches one batch of knowledge base categories, sorted by title ascending, and caches them in
 * the categories repository. They are stored under the parent category id, or under the network id
 * when no parent is given. A zero offset starts a fresh list by clearing that key first, and later
 * offsets append to it.
 */
package com.vallelix.feature.knowledgebase.usecase

import javax.inject.Inject
import com.vallelix.api.webservice.KnowledgeBaseService
import com.vallelix.storage.repository.knowledgebase.KnowledgeBaseCategoriesRepository

class FetchKnowledgeBaseCategoriesUseCase @Inject constructor(
    private val knowledgeBaseCategoriesRepository: KnowledgeBaseCategoriesRepository,
    private val knowledgeBaseService: KnowledgeBaseService
) {

    suspend fun execute(
        networkEid: String,
        categoryId: String? = null,
        offset: Int = 0,
        limit: Int = KNOWLEDGE_BASE_CATEGORY_LIMIT
    ): Boolean {
        // Reuses the pages use case's title sort map, so categories and pages share the same
        // ordering parameters.
        val sortOrder = FetchKnowledgeBasePagesUseCase.TITLE_ASC_SORT_ORDER
        val response =
            knowledgeBaseService.getKnowledgeBaseCategories(
                eid = networkEid,
                limit = limit,
                offset = offset,
                parentKnowledgeBaseCategoryEID = categoryId,
                paginationParams = sortOrder
            )
        val pages = response.embedded?.knowledgeBaseCategories.orEmpty()
        val id = categoryId ?: networkEid

        if (offset == 0) {
            knowledgeBaseCategoriesRepository.clearCategories(id)
        }
        knowledgeBaseCategoriesRepository.saveCategories(id, pages)
        // Returns true when the batch is full, which hints that more exist: with a limit of 15, 15
        // categories gives true and 14 gives false.
        return pages.size >= limit
    }

    companion object {
        const val KNOWLEDGE_BASE_CATEGORY_LIMIT = 15
    }
}
