package com.vallelix.ui.models

import androidx.compose.ui.text.AnnotatedString
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.RestrictableModel
import java.util.Date

/** An update as a timeline tile, or in full on its detail screen. */
data class UpdateTileUiModel(
    override val eid: String,
    val isValid: Boolean,
    override val restrictionState: RestrictableModel.State,
    override val body: Body,
    val bubble: Bubble?,
    val interactions: TimelineInteractions,
    val recipientsTitle: RecipientTitle?,
    val recipientName: String?,
    val moreRecipientsCount: Int?,
    val isPostingFailed: Boolean,
    val authorEid: String?,
    val authorAvatarUrl: String,
    val authorName: String,
    val authorPronoun: String?,
    val authorUiState: AuthorState,
    val authorExternal: Boolean,
    val date: Date,
    val timestamp: Long,
    val timeSince: String,
    val isEdited: Boolean,
    override val attachments: List<AttachmentUiModel>,
    override val isSubscribed: Boolean,
    override val permissions: String,
    override val translation: Translation?,
    val pinned: CharSequence?,
    val pinnedAnnotated: AnnotatedString?,
    override val options: List<OptionType>,
) : Restrictable, HasBody, Subscribable, HasAttachments, Translatable, HasEmbeddedOptions {
    override val type: MessageModel.Type = MessageModel.Type.UPDATE
}
