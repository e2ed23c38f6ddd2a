/*
 * Search result model for a knowledge base article: it holds the title and optional parent and sub
 * categories, and forwards body members to hasBodyModel.
 */
package com.vallelix.usecase.model

import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.KnowledgeBaseCategoryModel

data class SearchArticleModel(
    override val eid: String,
    val title: String,
    val parentCategory: KnowledgeBaseCategoryModel?,
    val subCategory: KnowledgeBaseCategoryModel?,
    val hasBodyModel: HasBodyModel
) : SearchModelData(), HasBodyModel by hasBodyModel
