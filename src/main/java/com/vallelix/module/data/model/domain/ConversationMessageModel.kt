/*
 * Presents one conversation message through eight capability interfaces. Each interface is
 * forwarded to the part model passed for it, and an optional Data describes a title or icon
 * change.
 */
package com.vallelix.module.data.model.domain

/**
 * A message in a private conversation, built from the part models of one API message. [data] is
 * set on announcements that change the conversation's title or icon.
 */
class ConversationMessageModel(
    legacyMessageModel: MessageModel,
    legacyHasAuthorModel: HasAuthorModel,
    legacyHasBodyModel: HasBodyModel,
    legacyHasAttachmentModel: HasAttachmentsModel,
    legacyHasDateModel: HasDateModel,
    legacyHasAnnouncementType: HasAnnouncementTypeModel,
    legacyOriginatorModel: HasOriginatorModel,
    legacyHasParticipantsModel: HasParticipantsModel,
    val data: Data?,
) : MessageModel by legacyMessageModel,
    HasAuthorModel by legacyHasAuthorModel,
    HasBodyModel by legacyHasBodyModel,
    HasAttachmentsModel by legacyHasAttachmentModel,
    HasDateModel by legacyHasDateModel,
    HasAnnouncementTypeModel by legacyHasAnnouncementType,
    HasOriginatorModel by legacyOriginatorModel,
    HasParticipantsModel by legacyHasParticipantsModel {

    /**
     * Several delegates carry MessageModel, so these members must be declared here. Taking them
     * from legacyMessageModel gives eid, type and permissions a single source, even if the parts
     * disagree.
     */
    override val eid: String = legacyMessageModel.eid
    override val type: MessageModel.Type = legacyMessageModel.type
    override val permissions: String = legacyMessageModel.permissions

    /**
     * The conversation title after and before a title change, and the new icon.
     */
    data class Data(
        val title: String,
        val previousTitle: String,
        val iconThumbnailUrl: String?,
    )
}
