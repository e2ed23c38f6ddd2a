/*
 * Holds the values needed to show one poll message as a single immutable record, exposed to shared
 * rendering code through many small capability interfaces rather than one large type. Each
 * interface contributes a slice of fields (date, author, body, poll answers, pin info, options,
 * restriction state), so code written against any one interface can read this record without
 * knowing its concrete type. Instances are built elsewhere and read here.
 */
package com.vallelix.ui.pinning

import androidx.compose.ui.text.AnnotatedString
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.ui.models.Body
import com.vallelix.ui.models.HasAuthor
import com.vallelix.ui.models.HasAuthorPronoun
import com.vallelix.ui.models.HasAvatar
import com.vallelix.ui.models.HasBody
import com.vallelix.ui.models.HasDate
import com.vallelix.ui.models.HasEmbeddedOptions
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.HasPinner
import com.vallelix.ui.models.HasPoll
import com.vallelix.ui.models.HasRecipientTitle
import com.vallelix.ui.models.HasTimestamp
import com.vallelix.ui.models.PollAnswerUiModel
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.models.RecipientTitle
import com.vallelix.ui.models.Restrictable
import java.util.Date

/**
 * Kotlin's data class generates equality and copy only from these constructor properties, so two
 * instances compare equal when all listed values match. animateChanges defaults to null and may be
 * omitted by callers. title and borderVisible are the only properties not required by an
 * interface.
 */
data class PinnedPollUiModel(
    override val recipientTitle: RecipientTitle?,
    override val recipientName: String?,
    override val moreRecipientsCount: Int?,
    override val eid: String,
    override val permissions: String,
    override val timeStamp: Long,
    override val timeStampDisplay: String,
    override val isEdited: Boolean,
    override val sortedDate: Date,
    override val body: Body,
    override val authorAvatar: String,
    override val authorEid: String?,
    override val authorName: String,
    override val pronoun: String?,
    override val isEnded: Boolean,
    override val hasUserVoted: Boolean,
    override val isVoteAllowed: Boolean,
    override val answers: List<PollAnswerUiModel>,
    override val animateChanges: PollTileUiModel.PollAnimation? = null,
    override val shouldShowVotes: Boolean,
    override val pinInfo: CharSequence?,
    override val pinInfoAnnotatedString: AnnotatedString?,
    override val hasOptions: Boolean,
    val title: String,
    val borderVisible: Boolean,
    override val options: List<OptionType>,
    override val restrictionState: RestrictableModel.State,
) : HasDate, HasTimestamp, HasPoll, HasAvatar, HasRecipientTitle,
    HasAuthor, HasBody, HasPinner, HasOptions, HasAuthorPronoun,
    HasEmbeddedOptions, Restrictable {
    /**
     * Declared in the body rather than the constructor, so every instance reports POLL and copy
     * cannot change it. It is also left out of the generated equals, hashCode and toString.
     */
    override val type: MessageModel.Type = MessageModel.Type.POLL
}
