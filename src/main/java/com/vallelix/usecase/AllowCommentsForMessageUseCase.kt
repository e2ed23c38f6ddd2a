/*
 * Switches comments on or off for a message, both on the server and in the locally stored copy.
 * Enabling waits for the server before writing locally, while disabling writes locally first and
 * then tells the server. If anything throws, the stored message is set back to the opposite value
 * and the error is rethrown. A feature toggle decides whether reactability follows commentability.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.VallelixServiceCo
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import kotlinx.coroutines.flow.first

class AllowCommentsForMessageUseCase(
    private val vallelixServiceCo: VallelixServiceCo,
    private val dbHandler: IDBHandler,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo
) {
    /**
     * Will throw if request fails
     */
    suspend fun execute(networkId: String, messageId: String, commentable: Boolean) {
        val message = dbHandler.getMessage(messageId)
        // Takes only the current combined toggles as one value, without watching later changes.
        val featureToggles = featureToggleRepositoryCo.getCombinedTogglesFlow().first()
        val hasSeparateCommentsAndReactions = featureToggles.separateCommentsAndReaction
        try {
            if (commentable) {
                vallelixServiceCo.setMessageCommentable(
                    networkId = networkId,
                    messageEid = messageId,
                    commentable = true
                )
                updateMessage(message, true, hasSeparateCommentsAndReactions)
            } else {
                updateMessage(message, false, hasSeparateCommentsAndReactions)
                vallelixServiceCo.setMessageCommentable(
                    networkId = networkId,
                    messageEid = messageId,
                    commentable = false
                )
            }
        } catch (e: Throwable) {
            // Rereads the message so the rollback starts from what may have been written on the
            // disable path. For example, disabling writes false, the server call throws, and the
            // reread false-state message is written back as true.
            updateMessage(dbHandler.getMessage(messageId), !commentable, hasSeparateCommentsAndReactions)
            throw e
        }
    }

    private fun updateMessage(message: MessageResponse?, commentable: Boolean, hasSeparateCommentsAndReactions: Boolean) {
        // Skips the write when the stored flag already equals the requested value.
        if (message == null || commentable != message.isCommentable) {
            val updatedMessage = message?.copy(
                isCommentable = commentable,
                isReactable = if (!hasSeparateCommentsAndReactions) {
                    commentable
                } else {
                    message.isReactable
                },
                endUserMetadata = message.endUserMetadata.copy(
                    permissions = message.endUserMetadata.addOrRemovePermission(
                        permission = MessageModel.MessagePermission.COMMENT.permission,
                        add = commentable
                    )
                )
            )
            dbHandler.addMessage(updatedMessage)
        }
    }
}
