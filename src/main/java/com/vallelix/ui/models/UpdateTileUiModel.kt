/*
 * Holds everything an update tile shows and exposes it through many small interfaces, so shared
 * views and actions can take the update without knowing its class. Most interface members are
 * getters over constructor fields under other names; they are recomputed on each read, so a copy
 * that changes a field also changes what the interfaces see.
 */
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
    override val recipientName: String?,
    override val moreRecipientsCount: Int?,
    val isPostingFailed: Boolean,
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
    override val attachments: List<AttachmentUiModel>,
    override val isSubscribed: Boolean,
    override val permissions: String,
    override val translation: Translation?,
    val pinned: CharSequence?,
    val pinnedAnnotated: AnnotatedString?,
    override val options: List<OptionType>,
) : Restrictable, HasBody, Subscribable, HasAttachments, Translatable, HasEmbeddedOptions, Reactable, HasAuthor, HasAvatar, HasAuthorPronoun, HasTimestamp, HasOptions, HasRecipientTitle, HasUserAuthor, HasPinner {
    /**
     * Fixed in the body, so every instance is an update and the type is left out of equals and
     * copy.
     */
    override val type: MessageModel.Type = MessageModel.Type.UPDATE
    /**
     * Read from interactions, so the tile and the interface share one reaction source.
     */
    override val reactions: Reactions get() = interactions.reactions
    override val authorAvatar: String get() = authorAvatarUrl
    override val pronoun: String? get() = authorPronoun
    override val timeStamp: Long get() = timestamp
    override val timeStampDisplay: String get() = timeSince
    /**
     * An empty list means no options menu.
     */
    override val hasOptions: Boolean get() = options.isNotEmpty()
    override val authorState: AuthorState get() = authorUiState
    override val isExternalAuthor: Boolean get() = authorExternal
    /**
     * Still overridden because the interface declares it; it returns the same pin text as pinned.
     */
    @Deprecated("Use pinInfoAnnotatedString")
    override val pinInfo: CharSequence? get() = pinned
    override val pinInfoAnnotatedString: AnnotatedString? get() = pinnedAnnotated
    @Deprecated("Use recipientName and moreRecipientsCount")
    override val recipientTitle: RecipientTitle? get() = recipientsTitle
}
