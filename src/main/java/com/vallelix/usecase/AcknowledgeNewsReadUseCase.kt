/*
 * Marks a news message as acknowledged on the server. After a successful response, it reloads that
 * message as news so the acknowledged state is fetched again.
 */
package com.vallelix.usecase

import javax.inject.Inject
import retrofit2.HttpException
import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.domain.MessageModel

class AcknowledgeNewsReadUseCase @Inject constructor(
    private val messageService: MessageService,
    private val loadMessageUseCase: LoadMessageUseCase
) {
    suspend fun execute(networkEid: String, messageEid: String) {
        val response = messageService.markAcknowledged(
            networkEid = networkEid,
            newsEid = messageEid
        )
        // A refused acknowledgement fails here, as the other calls of the service do.
        if (!response.isSuccessful) throw HttpException(response)
        // Reached only after a successful response, so a failed acknowledgement never triggers the
        // reload.
        loadMessageUseCase.executeCo(networkEid, messageEid, MessageModel.Type.NEWS)
    }
}
