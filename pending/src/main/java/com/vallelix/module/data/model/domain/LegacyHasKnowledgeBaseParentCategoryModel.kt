/*
 * Exposes a legacy message's knowledge base category and its parent, delegating MessageModel
 * members to a LegacyMessageModel built from the same response.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

internal class LegacyHasKnowledgeBaseParentCategoryModel(
    message: MessageResponse
) :
    HasKnowledgeBaseCategoryAndParentCategoryModel,
    MessageModel by LegacyMessageModel(message) {

    override val category: KnowledgeBaseCategoryModel? =
        message.embedded?.knowledgeBaseCategory?.toModel()

    /**
     * Only the first embedded parent is used; a missing link or an empty parent list gives null.
     */
    override val parentCategory: KnowledgeBaseCategoryModel? =
        message.embedded
            ?.knowledgeBaseCategory
            ?.embedded
            ?.knowledgeBaseCategoryParent
            ?.firstOrNull()
            ?.toModel()
}
