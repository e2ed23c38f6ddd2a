/*
 * Maps the response's status enum one to one onto the domain status.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * A message the server sent without a status is a published one.
 */
class LegacyHasStatusModel(message: MessageResponse) :
    HasStatusModel, MessageModel by LegacyMessageModel(message) {
    /**
     * The when lists every response status plus null, so adding an entry to MessageResponse.Status
     * breaks compilation here until it is mapped. Example: null gives PUBLISHED.
     */
    override val status: HasStatusModel.Status = when (message.status) {
        MessageResponse.Status.SCHEDULED -> HasStatusModel.Status.SCHEDULED
        MessageResponse.Status.DRAFT -> HasStatusModel.Status.DRAFT
        MessageResponse.Status.DUPLICATED -> HasStatusModel.Status.DUPLICATED
        MessageResponse.Status.PUBLISHED, null -> HasStatusModel.Status.PUBLISHED
    }
}
