/*
 * Fetches one batch of knowledge base pages with the given status and sort order and stores them
 * in the pages repository. They are keyed by category id, or by network id when no category is
 * given. Offset zero clears that key before saving, and the result tells whether the batch filled
 * the limit.
 */
package com.vallelix.feature.knowledgebase.usecase

import javax.inject.Inject
import com.vallelix.api.webservice.KnowledgeBaseService
import com.vallelix.storage.repository.knowledgebase.KnowledgeBasePagesRepository

class FetchKnowledgeBasePagesUseCase @Inject constructor(
    private val knowledgeBasePagesRepository: KnowledgeBasePagesRepository,
    private val knowledgeBaseService: KnowledgeBaseService
) {

    @Suppress("LongParameterList")
    suspend fun execute(
        networkEid: String,
        categoryId: String? = null,
        offset: Int = 0,
        limit: Int,
        status: String = KNOWLEDGE_BASE_PAGE_STATUS,
        sortOrder: Map<String, String>
    ): Boolean {
        val response =
            knowledgeBaseService.getKnowledgeBasePages(
                eid = networkEid,
                status = status,
                limit = limit,
                offset = offset,
                categoryEID = categoryId,
                paginationParams = sortOrder
            )
        // A missing embedded block yields an empty list, so a zero-offset call with no data still
        // clears the stored pages.
        val pages = response.embedded?.knowledgeBasePage.orEmpty()
        val id = categoryId ?: networkEid
        if (offset == 0) {
            knowledgeBasePagesRepository.clearPages(id)
        }
        knowledgeBasePagesRepository.savePages(id, pages)
        // With a limit of 5, exactly 5 pages returns true and fewer returns false.
        return pages.size >= limit
    }

    /**
     * The sort maps are passed as pagination parameters, and TITLE_ASC_SORT_ORDER is also used by
     * the categories use case.
     */
    companion object {
        const val KNOWLEDGE_BASE_PAGE_LIMIT = 5
        const val KNOWLEDGE_BASE_PAGE_LIMIT_FOR_NAVIGATION = 50
        const val KNOWLEDGE_BASE_PAGE_STATUS = "published"
        val TITLE_ASC_SORT_ORDER = mapOf("sort[title]" to "ASC")
        val CREATED_AT_DESC_SORT_ORDER = mapOf("sort[createdAt]" to "DESC")
    }
}
