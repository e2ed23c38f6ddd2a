/*
 * Declares every action the compose screen can dispatch as one sealed type implementing Action.
 * Each subtype is an immutable value; all but two carry the messageEid of the draft they act on,
 * while ClearSuggestions and CancelUnsavedChangesDialog have no payload.
 */
package com.vallelix.feature.compose.message

import com.giphy.sdk.core.models.Media
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.MentionModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.viewmodel.rx.Action

/**
 * Sealed, so a Kotlin `when` over ComposeAction can be exhaustive, and adding a subtype forces
 * each exhaustive `when` to handle it.
 */
sealed class ComposeAction : Action {
    /**
     * isMarkdown has no default and must always be given; the other optional fields default to
     * null.
     */
    data class LoadData(
        val messageEid: String,
        val messageType: MessageModel.Type,
        val recipientType: RecipientModel.Type? = null,
        val otherUserEid: String? = null,
        val isMarkdown: Boolean,
        val parentCommentEid: String? = null
    ) : ComposeAction()

    /**
     * Same fields as LoadData except isMarkdown.
     */
    data class LoadEditCommentData(
        val messageEid: String,
        val messageType: MessageModel.Type,
        val recipientType: RecipientModel.Type? = null,
        val otherUserEid: String? = null,
        val parentCommentEid: String? = null
    ) : ComposeAction()

    /**
     * isMarkdown defaults to false, but mentions must always be passed, even if empty.
     */
    data class Send(
        val messageEid: String,
        val text: CharSequence,
        val isEdit: Boolean,
        val isMarkdown: Boolean = false,
        val mentions: List<MentionModel>
    ) : ComposeAction()

    /**
     * Every recipient detail is nullable, so one action can carry a fully known recipient or only
     * the shouldFindDefault flag.
     */
    data class UpdateRecipient(
        val messageEid: String,
        val messageType: MessageModel.Type,
        val recipientEid: String?,
        val recipientType: RecipientModel.Type?,
        val shouldFindDefault: Boolean,
        val recipientName: String?,
        val avatarUrl: String?,
        val groupType: GroupType?
    ) : ComposeAction()

    data class BodyChanged(
        val messageEid: String,
        val text: CharSequence,
        val isMarkdown: Boolean = false,
        val mentions: List<MentionModel>
    ) : ComposeAction()

    /**
     * start and end are offsets into text; nothing here checks that they fall within its length.
     */
    data class CheckMentions(
        val messageEid: String,
        val text: CharSequence,
        val start: Int,
        val end: Int
    ) : ComposeAction()

    /**
     * messageType falls back to UNKNOWN when the caller omits it; SelectGiphy uses the same
     * default.
     */
    data class CheckUrl(
        val messageEid: String,
        val text: CharSequence,
        val messageType: MessageModel.Type = MessageModel.Type.UNKNOWN
    ) : ComposeAction()

    /**
     * Carries the screen's current status alongside the draft id.
     */
    data class OnBackClick(val messageEid: String, val status: ComposeState.Status) : ComposeAction()

    data class SelectGiphy(
        val messageEid: String,
        val giphyMedia: Media,
        val messageType: MessageModel.Type = MessageModel.Type.UNKNOWN
    ) : ComposeAction()

    data object ClearSuggestions : ComposeAction()
    data class DeleteAttachment(val messageEid: String, val attachmentEid: String) : ComposeAction()
    data class CancelEditComment(val messageEid: String) : ComposeAction()
    data class DiscardChanges(val messageEid: String, val messageType: MessageModel.Type) : ComposeAction()
    data object CancelUnsavedChangesDialog : ComposeAction()
    data class DeleteUrlMeta(val messageEid: String, val metaEid: String) : ComposeAction()
}
