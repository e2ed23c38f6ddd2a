/*
 * Assembles an event from twenty-two part models, one per capability interface, through Kotlin
 * delegation. fromLegacyMessage wraps a single MessageResponse in each Legacy part, so all parts
 * read the same message. When parts are passed in by hand, the caller must supply parts of one
 * message, because only eid, type and permissions are pinned to messageModel. Every other property
 * answers from its own part, and the order of the by clauses does not change which part answers.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * An event: a message with a time, place and audience (see [HasEventModel]), built by delegating each capability interface to its own part model.
 */
class EventModel(
    messageModel: MessageModel,
    hasTitleModel: HasTitleModel,
    hasAuthorModel: HasAuthorModel,
    hasBodyModel: HasBodyModel,
    hasMarkDownBodyModel: HasMarkDownBodyModel,
    dateModel: HasDateModel,
    editableModel: EditableModel,
    deletableModel: DeletableModel,
    hasRecipientsModel: HasRecipientsModel,
    hasNumAttachmentsModel: HasNumAttachmentsModel,
    hasAttachmentsModel: HasAttachmentsModel,
    restrictableModel: RestrictableModel,
    reactableModel: ReactableModel,
    commentableModel: CommentableModel,
    hasTagsModel: HasTagsModel,
    hasEventModel: HasEventModel,
    hasHtmlBodyModel: HasHtmlBodyModel,
    hasHeaderImageModel: HasHeaderImageModel,
    hasUserAuthorModel: HasUserAuthorModel,
    hasBubbleModel: HasBubbleModel,
    subscribableModel: SubscribableModel,
    hasRemindersModel: HasRemindersModel,
) : MessageModel by messageModel,
    HasUserAuthorModel by hasUserAuthorModel,
    HasBubbleModel by hasBubbleModel,
    SubscribableModel by subscribableModel,
    HasRemindersModel by hasRemindersModel,
    HasTitleModel by hasTitleModel,
    HasAuthorModel by hasAuthorModel,
    HasBodyModel by hasBodyModel,
    HasMarkDownBodyModel by hasMarkDownBodyModel,
    HasDateModel by dateModel,
    EditableModel by editableModel,
    DeletableModel by deletableModel,
    HasRecipientsModel by hasRecipientsModel,
    HasNumAttachmentsModel by hasNumAttachmentsModel,
    HasAttachmentsModel by hasAttachmentsModel,
    RestrictableModel by restrictableModel,
    ReactableModel by reactableModel,
    CommentableModel by commentableModel,
    HasEventModel by hasEventModel,
    HasTagsModel by hasTagsModel,
    HasHtmlBodyModel by hasHtmlBodyModel,
    HasHeaderImageModel by hasHeaderImageModel {

    // Every part extends MessageModel, so Kotlin requires these members to be overridden
    // explicitly; they are read from messageModel only.
    override val eid: String = messageModel.eid
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions
    // CommentableModel and HasBubbleModel both declare recentCommenters, so the conflict must be
    // resolved here. The commentable part's list is used, and the bubble part's list is never
    // exposed through this class.
    override val recentCommenters: List<UserModel> = commentableModel.recentCommenters

    // Adding a capability means adding a constructor parameter, a by clause and a Legacy part in
    // the factory below. The arguments are positional, so the part must go in the matching place.
    companion object {
        /**
         * Every part model wraps the same response, so all delegated properties read from one
         * message.
         */
        fun fromLegacyMessage(message: MessageResponse): EventModel = EventModel(
            LegacyMessageModel(message),
            LegacyHasTitleModel(message),
            LegacyHasAuthorModel(message),
            LegacyHasBodyModel(message),
            LegacyHasMarkDownBodyModel(message),
            LegacyHasDateModel(message),
            LegacyEditableModel(message),
            LegacyDeletableModel(message),
            LegacyHasRecipientsModel(message),
            LegacyHasNumAttachmentsModel(message),
            LegacyHasAttachmentsModel(message),
            LegacyRestrictableModel(message),
            LegacyReactableModel(message),
            LegacyCommentableModel(message),
            LegacyHasTagsModel(message),
            LegacyHasEventModel(message),
            LegacyHasHtmlBodyModel(message),
            LegacyHasHeaderImageModel(message),
            LegacyHasUserAuthorModel(message),
            LegacyHasBubbleModel(message),
            LegacySubscribableModel(message),
            LegacyHasRemindersModel(message),
        )
    }
}
