/*
 * Copies the bubble block field by field into a BubbleModel, which is null without one, and maps
 * each embedded recent commenter to a UserModel; none embedded gives an empty list.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
/** Why a message moved up the timeline (a new comment, an edit ...) and who commented on it lately. */
class LegacyHasBubbleModel(message: MessageResponse) : HasBubbleModel, MessageModel by LegacyMessageModel(message) {
    override val bubble: BubbleModel? = message.bubble?.let { BubbleModel(it.bubbled, it.numRecentCommenters, it.reason) }
    override val recentCommenters: List<UserModel> = message.embedded?.recentCommenters.orEmpty().map { it.toModel() }
}
