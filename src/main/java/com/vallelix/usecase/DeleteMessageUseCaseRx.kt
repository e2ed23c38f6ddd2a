/*
 * Removes a message from the server and then from local storage, as one Completable.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixService
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject

/**
 * Deletes a message: at the server (unless [alreadyDeleted], when the server told of the deletion), then from
 * the local store, so every list showing it drops it.
 */
class DeleteMessageUseCaseRx @Inject constructor(
    private val service: VallelixService,
    private val dbHandler: IDBHandler,
) {
    fun execute(networkEid: String, messageEid: String, type: MessageModel.Type, alreadyDeleted: Boolean): Completable =
        Completable.fromAction {
            if (!alreadyDeleted) {
                service.deleteMessage(networkEid, messageEid).executeOrThrow()
            }
            dbHandler.removeMessage(messageEid)
        }
}
