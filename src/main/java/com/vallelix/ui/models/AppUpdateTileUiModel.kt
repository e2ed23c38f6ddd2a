/*
 * Holds one app update tile and exposes it through the shared message interfaces. Getters map its
 * own field names onto the interface names, so every interface reads the same data. Its type is
 * always APP_UPDATE.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.RestrictableModel
import java.util.Date

/** An update an app posted, as a timeline tile; [authorName] is the app's name. */
data class AppUpdateTileUiModel(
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
    val date: Date,
    val timestamp: Long,
    val timeSince: String,
    override val isEdited: Boolean,
    override val attachments: List<AttachmentUiModel>,
    override val isSubscribed: Boolean,
    override val permissions: String,
    override val translation: Translation?,
    override val options: List<OptionType>,
) : Restrictable, HasBody, Subscribable, HasAttachments, Translatable, HasEmbeddedOptions, Reactable, HasAuthor, HasAvatar, HasAuthorPronoun, HasTimestamp, HasOptions, HasRecipientTitle {
    /**
     * Fixed for every instance, so code holding only a Message can tell app updates from other
     * items.
     */
    override val type: MessageModel.Type = MessageModel.Type.APP_UPDATE
    /**
     * Read through to interactions on every access.
     */
    override val reactions: Reactions get() = interactions.reactions
    override val authorAvatar: String get() = authorAvatarUrl
    override val pronoun: String? get() = authorPronoun
    /**
     * timestamp and timeSince back HasTimestamp's timeStamp and timeStampDisplay.
     */
    override val timeStamp: Long get() = timestamp
    override val timeStampDisplay: String get() = timeSince
    /**
     * An empty options list gives false.
     */
    override val hasOptions: Boolean get() = options.isNotEmpty()
    /**
     * Still backed by recipientsTitle; the deprecation points readers to recipientName and
     * moreRecipientsCount.
     */
    @Deprecated("Use recipientName and moreRecipientsCount")
    override val recipientTitle: RecipientTitle? get() = recipientsTitle
}
