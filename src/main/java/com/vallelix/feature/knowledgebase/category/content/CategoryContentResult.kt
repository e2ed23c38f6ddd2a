/*
 * Results of a category fetch: the loaded category with the audience toggle as read at fetch time,
 * or the error that ended the fetch.
 */
package com.vallelix.feature.knowledgebase.category.content

import com.vallelix.module.data.model.domain.KnowledgeBaseCategoryModel
import com.vallelix.viewmodel.rx.Result

sealed class CategoryContentResult : Result {

    data class CategoryLoaded(
        val category: KnowledgeBaseCategoryModel,
        val isAudienceEnabled: Boolean,
    ) : CategoryContentResult()

    data class Error(val error: Throwable) : CategoryContentResult()
}
