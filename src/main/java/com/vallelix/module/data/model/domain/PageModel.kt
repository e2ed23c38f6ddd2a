/*
 * Builds a page from five part models plus three plain values read directly from the response. The
 * cover image reuses the header background URL that LegacyHasHeaderImageModel exposes as
 * headerImage.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * A custom page or knowledge-base article, built like the other messages from its part models; its cover image and
 * its category (with the category's parent) come from the page's embeds.
 */
class PageModel(
    messageModel: MessageModel,
    hasTitleModel: HasTitleModel,
    hasBodyModel: HasBodyModel,
    hasRecipientsModel: HasRecipientsModel,
    hasAttachmentsModel: HasAttachmentsModel,
    val coverImageUrl: String?,
    val category: KnowledgeBaseCategoryModel?,
    val parentCategory: KnowledgeBaseCategoryModel?,
) : MessageModel by messageModel,
    HasTitleModel by hasTitleModel,
    HasBodyModel by hasBodyModel,
    HasRecipientsModel by hasRecipientsModel,
    HasAttachmentsModel by hasAttachmentsModel {

    /**
     * All five parts are MessageModels, so the shared identity members must be overridden; they
     * come from messageModel.
     */
    override val eid: String = messageModel.eid
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions

    companion object {
        /**
         * Only the first embedded category parent is used. A missing or empty parent list gives a
         * null parentCategory, and a missing category gives a null category.
         */
        fun fromLegacyMessage(message: MessageResponse): PageModel = PageModel(
            LegacyMessageModel(message),
            LegacyHasTitleModel(message),
            LegacyHasBodyModel(message),
            LegacyHasRecipientsModel(message),
            LegacyHasAttachmentsModel(message),
            message.headerBackgroundUrl,
            message.embedded?.knowledgeBaseCategory?.toModel(),
            message.embedded?.knowledgeBaseCategoryParent?.firstOrNull()?.toModel(),
        )
    }
}
