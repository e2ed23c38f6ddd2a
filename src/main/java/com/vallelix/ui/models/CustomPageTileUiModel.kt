/*
 * Carries one custom page tile's display data, exposing body, title, mentions and category through
 * shared model interfaces.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasTitleModel
import com.vallelix.module.data.model.domain.MentionModel
import com.vallelix.module.data.model.domain.MessageModel

/**
 * Here type is a constructor value and so takes part in equality and copy. headerImageUrl belongs
 * to no interface.
 */
data class CustomPageTileUiModel(
    override val eid: String,
    override val body: String,
    override val title: String,
    val headerImageUrl: String?,
    override val mentions: List<MentionModel>,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val category: KnowledgeBaseCategoryUIModel?,
    override val parentCategory: KnowledgeBaseCategoryUIModel?,
) : HasBodyModel, HasTitleModel, HasCategoryAndParentCategory
