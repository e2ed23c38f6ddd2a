package com.vallelix.ui.models

import androidx.compose.ui.text.AnnotatedString
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.RestrictableModel
import java.util.Date

/**
 * A news item as a timeline tile, or in full on its detail screen: [isValid] is false for one that isn't published;
 * [subtitle] names when a scheduled one will be; [pinned] tells who pinned it.
 */
data class NewsTileUiModel(
    override val eid: String,
    val isValid: Boolean,
    override val restrictionState: RestrictableModel.State,
    override val body: Body,
    val title: String,
    val headerImage: String?,
    val bubble: Bubble?,
    val interactions: TimelineInteractions,
    val authorVisibleInfo: AuthorVisibleInfo,
    val recipientsBadge: RecipientsBadge?,
    val numReaders: Int,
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
    override val isSubscribed: Boolean,
    override val permissions: String,
    override val attachments: List<AttachmentUiModel>,
    override val translation: Translation?,
    val isAcknowledged: Boolean,
    val isAcknowledgeable: Boolean,
    val totalNumAcknowledged: Int,
    val subtitle: String?,
    val pinned: CharSequence?,
    val pinnedAnnotated: AnnotatedString?,
    val isPostingFailed: Boolean,
    val originalAuthorName: String,
    override val options: List<OptionType>,
    val readTimeText: String?,
    val draftId: String?,
    val recipientName: String?,
    val moreRecipientsCount: Int?,
) : Restrictable, HasBody, Subscribable, HasAttachments, Translatable, HasEmbeddedOptions {
    override val type: MessageModel.Type = MessageModel.Type.NEWS
}
