/*
 * Fetches a single knowledge base category by id within a network straight from the service,
 * without caching it. Any exception from the service call propagates to the caller.
 */
package com.vallelix.feature.knowledgebase.usecase

import javax.inject.Inject
import com.vallelix.api.webservice.KnowledgeBaseService
import com.vallelix.module.data.model.api.response.KnowledgeBaseCategoriesResponse

class FetchKnowledgeBaseCategoryUseCase @Inject constructor(
    private val knowledgeBaseService: KnowledgeBaseService
) {

    suspend fun execute(
        networkEid: String,
        categoryId: String
    ): KnowledgeBaseCategoriesResponse.Embedded.KnowledgeBaseCategory {
        return knowledgeBaseService.getKnowledgeBaseCategory(
            eid = networkEid,
            categoryEid = categoryId
        )
    }
}
