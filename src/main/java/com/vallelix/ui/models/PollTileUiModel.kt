/*
 * Holds the immutable state of a poll tile as one data class that satisfies many small timeline
 * interfaces at once. Most values come in through the constructor, while reactions and the comment
 * count are read out of the given interactions and the message type is fixed to poll.
 */
package com.vallelix.ui.models

import androidx.compose.ui.text.AnnotatedString
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.RestrictableModel
import java.util.Date

/**
 * Only animateChanges and translation have defaults (null), so every other field must be passed at
 * each construction site.
 */
data class PollTileUiModel(
    override val eid: String,
    override val hasOptions: Boolean,
    override val restrictionState: RestrictableModel.State,
    val title: String,
    override val body: Body,
    val bubble: Bubble?,
    val interactions: TimelineInteractions,
    override val recipientTitle: RecipientTitle?,
    override val recipientName: String?,
    override val moreRecipientsCount: Int?,
    override val authorEid: String?,
    override val authorAvatar: String,
    override val authorName: String,
    override val pronoun: String?,
    override val authorState: AuthorState,
    override val isExternalAuthor: Boolean,
    override val sortedDate: Date,
    override val timeStamp: Long,
    override val timeStampDisplay: String,
    override val isEdited: Boolean,
    override val isSubscribed: Boolean,
    override val permissions: String,
    override val answers: List<PollAnswerUiModel>,
    override val hasUserVoted: Boolean,
    override val isEnded: Boolean,
    override val isVoteAllowed: Boolean,
    override val animateChanges: PollAnimation? = null,
    override val shouldShowVotes: Boolean,
    override val translation: Translation? = null,
    override val pinInfo: CharSequence?,
    override val pinInfoAnnotatedString: AnnotatedString?,
    override val options: List<OptionType>
) : Reactable,
    Commentable,
    HasDate,
    HasOptions,
    Restrictable,
    HasTimestamp,
    HasPoll,
    Subscribable,
    HasAvatar,
    HasRecipientTitle,
    HasAuthor,
    HasUserAuthor,
    HasBody,
    Translatable,
    HasPinner,
    HasAuthorPronoun,
    HasEmbeddedOptions {

    // These are declared in the body, so they are left out of equals, hashCode, toString and the
    // copy parameters. Copy reruns these initializers from the new interactions.
    override val reactions: Reactions = interactions.reactions
    override val numComments: Int? = interactions.comments
    override val type: MessageModel.Type = MessageModel.Type.POLL

    // Kinds of vote animation the tile can carry in animateChanges. Each case is a singleton
    // object.
    sealed class PollAnimation {
        data object VoteChanged : PollAnimation()
        data object ChangingVote : PollAnimation()
        data object FirstVote : PollAnimation()
    }
}
