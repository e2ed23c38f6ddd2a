/*
 * Exposes a legacy message's embedded replies as comment models, delegating MessageModel members
 * to LegacyMessageModel.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

internal class LegacyHasRepliesModel(message: MessageResponse) :
    HasRepliesModel, MessageModel by LegacyMessageModel(message) {

    /**
     * Absent replies give an empty list.
     */
    override val replies: List<CommentModel> = message.embedded?.replies?.map {
        CommentModel.fromLegacyMessage(it)
    } ?: emptyList()
}
