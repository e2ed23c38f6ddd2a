/*
 * Holds one news item and exposes it through the message interfaces, mapping its own field names
 * onto theirs with getters, as the app update tile does. Acknowledgement is kept in isAcknowledged
 * and totalNumAcknowledged and read through Acknowledgeable. shouldShowAcknowledgeButton combines
 * it with isValid.
 */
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
    override val recipientsBadge: RecipientsBadge?,
    val numReaders: Int,
    override val authorEid: String?,
    val authorAvatarUrl: String,
    override val authorName: String,
    val authorPronoun: String?,
    val authorUiState: AuthorState,
    val authorExternal: Boolean,
    val date: Date,
    val timestamp: Long,
    val timeSince: String,
    override val isEdited: Boolean,
    override val isSubscribed: Boolean,
    override val permissions: String,
    override val attachments: List<AttachmentUiModel>,
    override val translation: Translation?,
    val isAcknowledged: Boolean,
    override val isAcknowledgeable: Boolean,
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
) : Restrictable, HasBody, Subscribable, HasAttachments, Translatable, HasEmbeddedOptions, Reactable, HasAuthor, HasAvatar, HasAuthorPronoun, HasTimestamp, HasOptions, HasUserAuthor, HasPinner, HasRecipientBadge, Acknowledgeable {
    // Always NEWS for this class.
    override val type: MessageModel.Type = MessageModel.Type.NEWS
    // Read through to interactions on every access.
    override val reactions: Reactions get() = interactions.reactions
    override val authorAvatar: String get() = authorAvatarUrl
    override val pronoun: String? get() = authorPronoun
    override val timeStamp: Long get() = timestamp
    override val timeStampDisplay: String get() = timeSince
    // An empty options list gives false.
    override val hasOptions: Boolean get() = options.isNotEmpty()
    // authorUiState and authorExternal back HasUserAuthor's authorState and isExternalAuthor.
    override val authorState: AuthorState get() = authorUiState
    override val isExternalAuthor: Boolean get() = authorExternal
    // pinInfo still returns the plain pinned text; pinInfoAnnotatedString returns pinnedAnnotated.
    @Deprecated("Use pinInfoAnnotatedString")
    override val pinInfo: CharSequence? get() = pinned
    override val pinInfoAnnotatedString: AnnotatedString? get() = pinnedAnnotated
    // E.g. a published, acknowledgeable item that isAcknowledged makes shouldShowAcknowledgeButton
    // false; an unacknowledged one makes it true.
    override val isAcknowledgedByUser: Boolean get() = isAcknowledged
    // The acknowledgement total, kept apart from the reader count in numReaders.
    override val numAcknowledged: Int get() = totalNumAcknowledged

    /** The user is asked to acknowledge a published item they haven't acknowledged yet. */
    fun shouldShowAcknowledgeButton(): Boolean = isValid && isAcknowledgeable && !isAcknowledged
}
