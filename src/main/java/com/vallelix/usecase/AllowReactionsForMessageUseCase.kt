/*
 * Switches reactions on or off for a message, both on the server and in the locally stored copy.
 * Disabling writes locally before the server call, and enabling writes only after it. On any
 * throwable, the opposite value is applied and the error is rethrown. The LIKE permission in the
 * end-user metadata is kept in step with the flag.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.IDBHandler

class AllowReactionsForMessageUseCase(
    private val vallelixServiceCo: VallelixServiceCo,
    private val dbHandler: IDBHandler
) {
    /**
     * Will throw if request fails
     */
    suspend fun execute(networkId: String, messageId: String,  reactable: Boolean) {
        val message = dbHandler.getMessage(messageId)
        try {
            if (!reactable) {
                updateMessage(message, false)
                vallelixServiceCo.setMessageReactable(
                    networkId = networkId,
                    messageEid = messageId,
                    reactable = false
                )
            } else {
                vallelixServiceCo.setMessageReactable(
                    networkId = networkId,
                    messageEid = messageId,
                    reactable = true
                )
                updateMessage(message, true)
            }
        } catch (e: Throwable) {
            // Compares against the snapshot read before the request, not a fresh read from the
            // database.
            updateMessage(message, !reactable)
            throw e
        }
    }

    private fun updateMessage(message: MessageResponse?, reactable: Boolean) {
        // Writes only when the requested value differs from the given message's flag.
        if (message == null || reactable != message.isReactable) {
            val updatedMessage = message?.copy(
                isReactable = reactable,
                endUserMetadata = message.endUserMetadata.copy(
                    permissions = message.endUserMetadata.addOrRemovePermission(
                        permission = MessageModel.MessagePermission.LIKE.permission,
                        add = reactable
                    )
                )
            )
            dbHandler.addMessage(updatedMessage)
        }
    }
}
