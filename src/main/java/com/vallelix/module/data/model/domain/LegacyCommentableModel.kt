/*
 * Reads comment counts and recent commenters from a MessageResponse, while the base members go
 * through LegacyMessageModel.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyCommentableModel(message: MessageResponse) :
    CommentableModel, MessageModel by LegacyMessageModel(message) {
    override val numComments: Int = message.numComments
    override val numReplies: Int = message.numReplies
    /**
     * An absent embedded list gives an empty list, and each commenter is converted with toModel.
     */
    override val recentCommenters: List<UserModel> = message.embedded?.recentCommenters.orEmpty().map { it.toModel() }
}
