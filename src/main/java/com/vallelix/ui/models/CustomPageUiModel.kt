/*
 * Immutable page data that shared UI code can read through the five interfaces it implements:
 * translatable body and title text, a knowledge base category and a recipients badge.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasTitleModel
import com.vallelix.module.data.model.domain.MentionModel
import com.vallelix.module.data.model.domain.MessageModel

data class CustomPageUiModel(
    override val translation: Translation?,
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val body: String,
    override val mentions: List<MentionModel>,
    override val title: String,
    override val category: KnowledgeBaseCategoryUIModel?,
    val headerImageUrl: String?,
    override val recipientsBadge: RecipientsBadge?
) : Translatable, HasBodyModel, HasTitleModel, HasKnowledgeBaseCategory, HasRecipientBadge
