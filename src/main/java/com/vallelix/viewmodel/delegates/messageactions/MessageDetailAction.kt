/*
 * Defines the closed set of message-detail actions, each an Action that carries the ids and flags
 * needed to carry it out. Because the interface is sealed, a when over MessageDetailAction can be
 * exhaustive without an else branch.
 */
package com.vallelix.viewmodel.delegates.messageactions

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.viewmodel.rx.Action
import java.time.LocalDateTime

sealed interface MessageDetailAction : Action {
    /**
     * Being a data class, two ChangeReaction values with the same messageEid, isReact and
     * reactionType are equal.
     */
    data class ChangeReaction(
        val messageEid: String,
        val isReact: Boolean,
        val reactionType: ReactableModel.ReactionType
    ) : MessageDetailAction

    /**
     * This is a plain class, not a data class, so equality is by identity: two ChangeReactable
     * instances with identical fields are not equal. The same holds for the other non-data classes
     * here.
     */
    class ChangeReactable(val messageEid: String, val isReactable: Boolean) : MessageDetailAction

    class ChangeCommentable(val messageEid: String, val isCommentable: Boolean) : MessageDetailAction

    class ChangeSubscribe(val messageEid: String, val isSubscribe: Boolean) : MessageDetailAction

    data class HandleUrlClick(val url: String) : MessageDetailAction

    data class DuplicateMessage(val messageEid: String, val messageType: MessageModel.Type) : MessageDetailAction

    class Delete(val messageEid: String, val messageType: MessageModel.Type) : MessageDetailAction

    class Lock(val messageEid: String, val shouldLock: Boolean, val messageType: MessageModel.Type) : MessageDetailAction

    /**
     * chosenDate may be null, while messageEid and messageType must be given.
     */
    data class PinMessage(val messageEid: String, val chosenDate: LocalDateTime?, val messageType: MessageModel.Type) : MessageDetailAction

    data class UnpinMessage(val messageEid: String) : MessageDetailAction

    data class ReportMessage(val messageEid: String) : MessageDetailAction

    data class BlockMessage(val messageEid: String) : MessageDetailAction

    /**
     * Keyed by userEid rather than messageEid, as is BlockUser.
     */
    data class ReportUser(val userEid: String) : MessageDetailAction

    data class BlockUser(val userEid: String) : MessageDetailAction

    class OpenRecipients(val messageEid: String) : MessageDetailAction

    /**
     * Only fileUrl is nullable; fileName and mimeType are always required.
     */
    class PreviewFile(val fileUrl: String?, val fileName: String, val mimeType: String) : MessageDetailAction


    data class OpenEditComposeMessage(val messageType: MessageModel.Type, val messageEid: String) : MessageDetailAction

    data class OpenEditHistory(val messageEid: String) : MessageDetailAction

    data class TranslateMessage(val messageEid: String) : MessageDetailAction
    data class RemoveTranslation(val messageEid: String) : MessageDetailAction
}
