/*
 * Joins the separately stored parts of a draft into one message view. Each capability interface is
 * delegated to the part object passed for it, while conversation and uploads are plain fields.
 */
package com.vallelix.module.data.model.domain

/**
 * A message being composed as the compose repository keeps it: each part stored on its own (recipients,
 * attachments, body, markdown body, parent comment, restrictions) joined with the uploads of the message.
 */
class ComposeMessageModel(
    message: MessageModel,
    recipients: HasRecipientsModel,
    attachments: HasAttachmentsModel,
    body: HasBodyModel,
    val conversation: HasConversationModelImpl,
    val uploads: List<UploadModel>,
    markdownBody: HasMarkDownBodyModel,
    parentComment: HasParentCommentModel,
    restrictable: RestrictableModel,
) : HasRecipientsModel by recipients,
    HasAttachmentsModel by attachments,
    HasBodyModel by body,
    HasMarkDownBodyModel by markdownBody,
    HasParentCommentModel by parentComment,
    RestrictableModel by restrictable {
    /**
     * Every delegated interface extends MessageModel, so Kotlin needs these three members declared
     * once. They are taken from message, never from a part.
     */
    override val eid: String = message.eid
    override val type: MessageModel.Type = message.type
    override val permissions: String = message.permissions
}
