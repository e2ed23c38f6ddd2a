package com.vallelix.usecase

import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.domain.MessageModel

class AcknowledgeNewsReadUseCase(
    private val messageService: MessageService,
    private val loadMessageUseCase: LoadMessageUseCase
) {
    suspend fun execute(networkEid: String, messageEid: String) {
        messageService.markAcknowledged(
            networkEid = networkEid,
            messageEid = messageEid
        )
        // The reload runs only after markAcknowledged returns; if that call throws, the reload is
        // skipped.
        loadMessageUseCase.executeCo(networkEid, messageEid, MessageModel.Type.NEWS)
    }
}
