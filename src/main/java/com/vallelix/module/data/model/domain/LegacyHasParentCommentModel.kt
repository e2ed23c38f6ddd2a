/*
 * Gives the eid of the comment this message answers, read from the response's parentComment
 * object; it is null without one.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasParentCommentModel(message: MessageResponse) :
    HasParentCommentModel, MessageModel by LegacyMessageModel(message) {
    override val parentCommentEid: String? = message.parentComment?.eid
}
