/*
 * Search result model for a comment that pairs a parent reference with separate message, date,
 * edit, author and body parts, forwarding each interface to its matching part. The companion
 * factory builds all five parts from one legacy message response.
 */
package com.vallelix.usecase.model

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.EditableModel
import com.vallelix.module.data.model.domain.HasAuthorModel
import com.vallelix.module.data.model.domain.HasBodyModel
import com.vallelix.module.data.model.domain.HasDateModel
import com.vallelix.module.data.model.domain.LegacyEditableModel
import com.vallelix.module.data.model.domain.LegacyHasAuthorModel
import com.vallelix.module.data.model.domain.LegacyHasBodyModel
import com.vallelix.module.data.model.domain.LegacyHasDateModel
import com.vallelix.module.data.model.domain.LegacyMessageModel
import com.vallelix.module.data.model.domain.MessageModel

/**
 * Members not overridden below go to the part passed in for their interface, and equality compares
 * all seven constructor values.
 */
data class SearchCommentModel(
    val parentEid: String,
    val parentMessageType: MessageModel.Type,
    val messageModel: MessageModel,
    val hasDateModel: HasDateModel,
    val editableModel: EditableModel,
    val hasAuthorModel: HasAuthorModel,
    val hasBodyModel: HasBodyModel
) : SearchModelData(),
    MessageModel by messageModel,
    HasDateModel by hasDateModel,
    EditableModel by editableModel,
    HasAuthorModel by hasAuthorModel,
    HasBodyModel by hasBodyModel {

    // Read once from the message model when the comment is created
    override val eid: String = messageModel.eid
    /**
     * Like eid, this is copied from messageModel once, so it does not track later values that
     * messageModel might report.
     */
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions

    companion object {
        /**
         * Throws NullPointerException when the response has no parentEid; a missing embedded
         * parent type reaches fromLegacy as an empty string.
         */
        fun fromLegacyMessage(message: MessageResponse) =
            SearchCommentModel(
                parentEid = message.parentEid!!,
                parentMessageType = MessageModel.Type.fromLegacy(message.embedded?.parent?.messageType ?: ""),
                messageModel = LegacyMessageModel(message),
                hasDateModel = LegacyHasDateModel(message),
                editableModel = LegacyEditableModel(message),
                hasAuthorModel = LegacyHasAuthorModel(message),
                hasBodyModel = LegacyHasBodyModel(message)
            )
    }
}
