/*
 * Assembles an update from one part object per capability, each answering its own interface, and
 * adds a flag for failed posting. The companion builds every part from one legacy message
 * response, so all parts read the same data. Any other set of parts can be passed to the
 * constructor instead.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * An update: a short post of text or markdown with attachments, built by delegating each capability interface to
 * its own part model. [AppUpdateModel] is one an app posted.
 */
open class UpdateModel(
    messageModel: MessageModel,
    hasAuthorModel: HasAuthorModel,
    hasUserAuthorModel: HasUserAuthorModel,
    hasBodyModel: HasBodyModel,
    hasMarkDownBodyModel: HasMarkDownBodyModel,
    dateModel: HasDateModel,
    editableModel: EditableModel,
    deletableModel: DeletableModel,
    hasRecipientsModel: HasRecipientsModel,
    hasAttachmentsModel: HasAttachmentsModel,
    restrictableModel: RestrictableModel,
    reactableModel: ReactableModel,
    commentableModel: CommentableModel,
    hasBubbleModel: HasBubbleModel,
    hasPinnerModel: HasPinnerModel,
    subscribableModel: SubscribableModel,
    message: MessageResponse,
) : MessageModel by messageModel,
    HasAuthorModel by hasAuthorModel,
    HasUserAuthorModel by hasUserAuthorModel,
    HasBodyModel by hasBodyModel,
    HasMarkDownBodyModel by hasMarkDownBodyModel,
    HasDateModel by dateModel,
    EditableModel by editableModel,
    DeletableModel by deletableModel,
    HasRecipientsModel by hasRecipientsModel,
    HasAttachmentsModel by hasAttachmentsModel,
    RestrictableModel by restrictableModel,
    ReactableModel by reactableModel,
    CommentableModel by commentableModel,
    HasBubbleModel by hasBubbleModel,
    HasPinnerModel by hasPinnerModel,
    SubscribableModel by subscribableModel {

    /**
     * Several delegated interfaces, RestrictableModel and SubscribableModel among them, extend
     * MessageModel. These members are therefore inherited from more than one delegate and must be
     * overridden. Each is read once here from messageModel and then kept, not re-read on every
     * access.
     */
    override val eid: String = messageModel.eid
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions
    /**
     * The comment part supplies this list; like the lines above, it is read once at construction.
     */
    override val recentCommenters: List<UserModel> = commentableModel.recentCommenters

    /** Sending the update failed; it is kept locally so it can be sent again. */
    val isPostingFailed: Boolean = message.isMessagePostingFailed

    companion object {
        /**
         * Passes the same response to every part and, last, to the constructor itself, which reads
         * only isMessagePostingFailed from it.
         */
        fun fromLegacyMessage(message: MessageResponse): UpdateModel = UpdateModel(
            LegacyMessageModel(message),
            LegacyHasAuthorModel(message),
            LegacyHasUserAuthorModel(message),
            LegacyHasBodyModel(message),
            LegacyHasMarkDownBodyModel(message),
            LegacyHasDateModel(message),
            LegacyEditableModel(message),
            LegacyDeletableModel(message),
            LegacyHasRecipientsModel(message),
            LegacyHasAttachmentsModel(message),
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
