/*
 * Holds everything a timeline tile needs to show one event message: its title, place, date, image,
 * status, audience and response counts, plus author, body, translation, attachments and recipient
 * details. It implements many small capability interfaces, so shared timeline code can read
 * reactions, comments, options, author and restriction state without knowing it is an event.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.util.FeatureToggle
import java.util.Date

/**
 * Only translation has a default (null), so every other value must be supplied when a tile is
 * built.
 */
data class EventTileUiModel(
    override val eid: String,
    override val hasOptions: Boolean,
    override val restrictionState: RestrictableModel.State,
    val bubble: Bubble?,
    val title: String,
    val location: EventLocation,
    val eventDate: EventDate,
    val headerImageUrl: String?,
    val status: Status,
    override val body: Body,
    val interactions: TimelineInteractions,
    val recipientsBadge: RecipientsBadge?,
    val respondersCount: Map<HasEventModel.EventResponse, Int>,
    val isFutureEvent: Boolean,
    val audience: List<AudienceItem>,
    override val attendingCountText: String?,
    override val maybeCountText: String?,
    override val invitedCountText: String,
    override val sortedDate: Date,
    override val isSubscribed: Boolean,
    override val permissions: String,
    override val authorEid: String?,
    override val authorName: String,
    override val authorState: AuthorState,
    override val pronoun: String?,
    override val isExternalAuthor: Boolean,
    val reminder: FeatureToggle<Reminder>,
    override val translation: Translation? = null,
    override val options: List<OptionType>,
    override val timeStamp: Long,
    override val timeStampDisplay: String,
    override val isEdited: Boolean,
    override val authorAvatar: String,
    override val attachments: List<AttachmentUiModel>,
    override val recipientTitle: RecipientTitle?,
    override val recipientName: String?,
    override val moreRecipientsCount: Int?,
) : Reactable,
    Commentable,
    HasDate,
    HasOptions,
    Subscribable,
    Restrictable,
    HasAuthor,
    HasUserAuthor,
    HasBody,
    Translatable,
    HasAuthorPronoun,
    HasEmbeddedOptions,
    HasTimestamp,
    HasAvatar,
    HasAudience,
    HasAttachments,
    HasRecipientTitle {

    // Properties declared in the body are not constructor parameters, so data-class equality,
    // hashCode and toString ignore them.
    override val type: MessageModel.Type = MessageModel.Type.EVENT
    // Copied from interactions at construction; copy() runs the constructor again, so a copy with
    // new interactions gets matching reactions and comment count.
    override val reactions: Reactions = interactions.reactions
    override val numComments: Int? = interactions.comments

    // Only Active carries an event response, while Cancelled and Past hold no data, so a when over
    // Status needs exactly these three branches.
    sealed class Status {
        data class Active(val eventResponse: HasEventModel.EventResponse) : Status()
        data object Cancelled : Status()
        data object Past : Status()
    }
}
