/*
 * Cold flow: each collection sends the read call once and then marks the stored message as read.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.MessageService
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.IDBHandler
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException

/**
 * Tells the server that the user has read a message (news through markread, any other type
 * through read) and stores it as read; a refused call fails the flow.
 */
class MarkMessageReadUseCaseRx @Inject constructor(
    private val messageService: MessageService,
    private val dbHandler: IDBHandler,
) {
    fun executeCo(networkEid: String, messageEid: String, type: MessageModel.Type): Flow<Unit> = flow {
        // News items use their own endpoint; every other type shares the generic one.
        val response = if (type == MessageModel.Type.NEWS) {
            messageService.markNewsItemReadCo(networkEid, messageEid)
        } else {
            messageService.markMessageReadCo(networkEid, messageEid)
        }
        // A non-2xx response throws before the database is touched. The local read flag therefore
        // changes only after the server accepts the call.
        if (!response.isSuccessful) throw HttpException(response)
        dbHandler.updateMessageRead(messageEid, true)
        // The single Unit tells collectors the call and the update both finished.
        emit(Unit)
    }
}
