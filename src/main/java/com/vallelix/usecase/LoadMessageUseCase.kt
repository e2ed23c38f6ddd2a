/*
 * Fetches one message with the embed its type needs, stores it in the database and returns the
 * response.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.message.MessageDetailEmbedProvider
import com.vallelix.storage.repository.message.MessageRepository.MessageEmbedFlag
import javax.inject.Inject

/** Loads one message in full (an event with its audience) and stores it, so the screens showing it follow. */
class LoadMessageUseCase @Inject constructor(
    private val messageService: MessageService,
    private val embedProvider: MessageDetailEmbedProvider,
    private val dbHandler: IDBHandler,
) {
    suspend fun executeCo(networkEid: String, messageEid: String, type: MessageModel.Type): MessageResponse {
        // Events ask for the EVENT embed; every other type asks for FULL_MESSAGE.
        val flag = if (type == MessageModel.Type.EVENT) MessageEmbedFlag.EVENT else MessageEmbedFlag.FULL_MESSAGE
        // The response is stored before it is returned, so the database already holds it when the
        // caller resumes. A failed request throws, and nothing is stored.
        return messageService.getMessageCo(networkEid, messageEid, embedProvider.getEmbed(EVENT_AUDIENCE_LIMIT, flag))
            .also(dbHandler::addMessage)
    }

    private companion object {
        /**
         * Passed to the embed provider as the audience limit for the embed.
         */
        const val EVENT_AUDIENCE_LIMIT = 10
    }
}
