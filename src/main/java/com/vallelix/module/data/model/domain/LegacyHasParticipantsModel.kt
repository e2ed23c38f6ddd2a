/*
 * Maps the embedded participants to UserModels in order. No embed block, or no participant list,
 * gives an empty list.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

class LegacyHasParticipantsModel(message: MessageResponse) :
    HasParticipantsModel, MessageModel by LegacyMessageModel(message) {
    override val participants: List<UserModel> = message.embedded?.participants.orEmpty().map { it.toModel() }
}
