/*
 * Copies the eid of the parent message from the response; it is null when the message has none.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasParentModel(message: MessageResponse) :
    HasParentModel, MessageModel by LegacyMessageModel(message) {
    override val parentEid: String? = message.parentEid
}
