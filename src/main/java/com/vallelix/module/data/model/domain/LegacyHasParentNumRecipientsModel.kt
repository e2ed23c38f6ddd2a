/*
 * Takes the count from the embedded parent, not from this message's own numRecipients. A missing
 * embed block and a missing parent both give null.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * The recipient count of the embedded parent message; null when no parent is embedded.
 */
class LegacyHasParentNumRecipientsModel(message: MessageResponse) :
    HasParentNumRecipientsModel, MessageModel by LegacyMessageModel(message) {
    override val parentNumRecipients: Int? = message.embedded?.parent?.numRecipients
}
