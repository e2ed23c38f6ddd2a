/*
 * Gives a message's recipients: the count as the server reports it, and each embedded recipient
 * mapped by toModel, so the list can hold fewer entries than the count.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * The embedded recipients; none embedded gives an empty list while [numRecipients] keeps the
 * server's count.
 */
class LegacyHasRecipientsModel(message: MessageResponse) :
    HasRecipientsModel, MessageModel by LegacyMessageModel(message) {
    override val numRecipients: Int = message.numRecipients
    override val recipients: List<RecipientModel> = message.embedded?.recipients.orEmpty().map { it.toModel() }
}
