/*
 * Builds a poll from part models for the capabilities it shares with other messages. Its poll data
 * is read straight from the raw response, which the constructor takes as its last argument. The
 * answers, vote total, ended flag and the user's own vote are read once at construction, like
 * every part's fields.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/** A poll: a question with answers to vote for, built by delegating each capability interface to its own part model. */
class PollModel(
    messageModel: MessageModel,
    hasTitleModel: HasTitleModel,
    hasAuthorModel: HasAuthorModel,
    hasUserAuthorModel: HasUserAuthorModel,
    hasBodyModel: HasBodyModel,
    dateModel: HasDateModel,
    editableModel: EditableModel,
    hasRecipientsModel: HasRecipientsModel,
    restrictableModel: RestrictableModel,
    reactableModel: ReactableModel,
    commentableModel: CommentableModel,
    hasBubbleModel: HasBubbleModel,
    hasPinnerModel: HasPinnerModel,
    subscribableModel: SubscribableModel,
    message: MessageResponse,
) : MessageModel by messageModel,
    HasTitleModel by hasTitleModel,
    HasAuthorModel by hasAuthorModel,
    HasUserAuthorModel by hasUserAuthorModel,
    HasBodyModel by hasBodyModel,
    HasDateModel by dateModel,
    EditableModel by editableModel,
    HasRecipientsModel by hasRecipientsModel,
    RestrictableModel by restrictableModel,
    ReactableModel by reactableModel,
    CommentableModel by commentableModel,
    HasBubbleModel by hasBubbleModel,
    HasPinnerModel by hasPinnerModel,
    SubscribableModel by subscribableModel {

    /**
     * Each part is a MessageModel, so the identity members need explicit overrides; they are taken
     * from messageModel.
     */
    override val eid: String = messageModel.eid
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions
    /**
     * Both CommentableModel and HasBubbleModel declare recentCommenters; the commentable part's
     * value wins.
     */
    override val recentCommenters: List<UserModel> = commentableModel.recentCommenters

    /**
     * Each server answer is copied field by field into an Answer, in server order; a response
     * without answers gives an empty list.
     */
    val answers: List<Answer> = message.answers.orEmpty().map { Answer(it.eid, it.title, it.numVotes, it.percentageVotes, it.hasUserVoted) }
    val numVotes: Int = message.numVotes
    val isEnded: Boolean = message.isEnded
    /**
     * Whether the active user voted comes from the end-user metadata, not from the answers' own
     * hasUserVoted flags.
     */
    val hasUserVoted: Boolean = message.endUserMetadata.hasVoted

    data class Answer(val eid: String, val title: String, val numVotes: Int, val percentageVotes: Int, val hasUserVoted: Boolean)

    companion object {
        /**
         * The arguments are positional, and the raw message goes last, after the fourteen part
         * models.
         */
        fun fromLegacyMessage(message: MessageResponse): PollModel = PollModel(
            LegacyMessageModel(message),
            LegacyHasTitleModel(message),
            LegacyHasAuthorModel(message),
            LegacyHasUserAuthorModel(message),
            LegacyHasBodyModel(message),
            LegacyHasDateModel(message),
            LegacyEditableModel(message),
            LegacyHasRecipientsModel(message),
            LegacyRestrictableModel(message),
            LegacyReactableModel(message),
            LegacyCommentableModel(message),
            LegacyHasBubbleModel(message),
            LegacyHasPinnerModel(message),
            LegacySubscribableModel(message),
            message,
        )
    }
}
