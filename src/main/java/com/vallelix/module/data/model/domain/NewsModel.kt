/*
 * Assembles a news item from separate part models, one per capability interface, each reached
 * through Kotlin interface delegation. fromLegacyMessage builds every part from the same response.
 * The constructor accepts any implementations, so parts from other sources can be combined. Each
 * legacy part reads its response fields once, when it is built, so the model keeps the values the
 * response had then. Members that more than one part supplies must be overridden here to say which
 * part wins.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * A news item, built by delegating each capability interface to its own part model.
 */
class NewsModel(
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
    hasStatusModel: HasStatusModel,
    hasHtmlBodyModel: HasHtmlBodyModel,
    hasHeaderImageModel: HasHeaderImageModel,
    acknowledgeableModel: AcknowledgeableModel,
    hasPublishDateModel: HasPublishDateModel,
    hasUserAuthorModel: HasUserAuthorModel,
    hasBubbleModel: HasBubbleModel,
    subscribableModel: SubscribableModel,
    hasPinnerModel: HasPinnerModel,
    readersModel: ReadersModel,
    hasReadTimeModel: HasReadTimeModel,
    duplicatableModel: DuplicatableModel,
) : MessageModel by messageModel,
    DuplicatableModel by duplicatableModel,
    HasUserAuthorModel by hasUserAuthorModel,
    HasBubbleModel by hasBubbleModel,
    SubscribableModel by subscribableModel,
    HasPinnerModel by hasPinnerModel,
    ReadersModel by readersModel,
    HasReadTimeModel by hasReadTimeModel,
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
    HasTagsModel by hasTagsModel,
    HasStatusModel by hasStatusModel,
    HasHtmlBodyModel by hasHtmlBodyModel,
    HasHeaderImageModel by hasHeaderImageModel,
    AcknowledgeableModel by acknowledgeableModel,
    HasPublishDateModel by hasPublishDateModel {

    // Every part is itself a MessageModel backed by its own LegacyMessageModel, so eid, type and
    // permissions arrive from all of them. These overrides take them from messageModel alone.
    override val eid: String = messageModel.eid
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions
    // HasBubbleModel and CommentableModel both declare recentCommenters. This override takes the
    // commentable part's value, so the bubble part's list is never returned through a NewsModel,
    // even when it is used as a HasBubbleModel.
    override val recentCommenters: List<UserModel> = commentableModel.recentCommenters

    // The arguments are positional and must follow the constructor's order. Most parameters have
    // distinct interface types, so the compiler rejects most misplacements, but any part fits
    // messageModel because each one is a MessageModel.
    companion object {
        /**
         * Every part model wraps the same response, so all delegated properties read from one
         * message.
         */
        fun fromLegacyMessage(message: MessageResponse): NewsModel = NewsModel(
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
            LegacyHasStatusModel(message),
            LegacyHasHtmlBodyModel(message),
            LegacyHasHeaderImageModel(message),
            LegacyAcknowledgeableModel(message),
            LegacyHasPublishDateModel(message),
            LegacyHasUserAuthorModel(message),
            LegacyHasBubbleModel(message),
            LegacySubscribableModel(message),
            LegacyHasPinnerModel(message),
            LegacyReadersModel(message),
            LegacyHasReadTimeModel(message),
            LegacyDuplicatableModel(message),
        )
    }
}
