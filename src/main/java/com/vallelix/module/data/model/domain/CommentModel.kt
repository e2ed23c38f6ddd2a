/*
 * Builds a comment by composing small model interfaces through Kotlin class delegation, so each
 * interface member called on a CommentModel is forwarded to the object passed in for that
 * interface. The companion factory wires every delegate to one MessageResponse, so all facets read
 * from the same legacy message. Only eid, type and permissions are held directly. Equality and
 * hashing are value-based over a fixed list of properties read through the delegates, so two
 * separate instances holding equal data compare equal.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * Each parameter backs exactly one interface listed after the colon, so swapping one delegate
 * changes what that facet reports without touching the others.
 */
class CommentModel(
    messageModel: MessageModel,
    reactableModel: ReactableModel,
    hasAuthorModel: HasAuthorModel,
    hasUserAuthorModel: HasUserAuthorModel,
    hasRecipientsModel: HasRecipientsModel,
    hasBodyModel: HasBodyModel,
    hasDateModel: HasDateModel,
    hasAttachmentsModel: HasAttachmentsModel,
    postableModel: PostableModel,
    editableModel: EditableModel,
    deletableModel: DeletableModel,
    hasParentModel: HasParentModel,
    commentableModel: CommentableModel,
    hasParentCommentModel: HasParentCommentModel,
    hasRepliesModel: HasRepliesModel
) : MessageModel by messageModel,
    ReactableModel by reactableModel,
    HasAuthorModel by hasAuthorModel,
    HasUserAuthorModel by hasUserAuthorModel,
    HasRecipientsModel by hasRecipientsModel,
    HasBodyModel by hasBodyModel,
    HasDateModel by hasDateModel,
    HasAttachmentsModel by hasAttachmentsModel,
    PostableModel by postableModel,
    EditableModel by editableModel,
    DeletableModel by deletableModel,
    HasParentModel by hasParentModel,
    CommentableModel by commentableModel,
    HasParentCommentModel by hasParentCommentModel,
    HasRepliesModel by hasRepliesModel {

    // Identity values are captured once at construction instead of being delegated
    override val eid = messageModel.eid
    /**
     * Since these three are stored when the instance is built, later changes seen by the message
     * delegate do not show here, while every other delegated member is forwarded on each access.
     */
    override val type = messageModel.type
    override val permissions = messageModel.permissions

    companion object {
        /**
         * Passes the same MessageResponse to every Legacy wrapper, one per facet, so the comment
         * is a view over that single response.
         */
        fun fromLegacyMessage(message: MessageResponse) = CommentModel(
            LegacyMessageModel(message),
            LegacyReactableModel(message),
            LegacyHasAuthorModel(message),
            LegacyHasUserAuthorModel(message),
            LegacyHasRecipientsModel(message),
            LegacyHasBodyModel(message),
            LegacyHasDateModel(message),
            LegacyHasAttachmentsModel(message),
            LegacyPostableModel(message),
            LegacyEditableModel(message),
            LegacyDeletableModel(message),
            LegacyHasParentModel(message),
            LegacyCommentableModel(message),
            LegacyHasParentCommentModel(message),
            LegacyHasRepliesModel(message)
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means null or any other class fails here, which makes the cast below
        // safe to perform.
        if (javaClass != other?.javaClass) return false

        other as CommentModel

        if (eid != other.eid) return false
        if (type != other.type) return false
        if (permissions != other.permissions) return false
        if (isReacted != other.isReacted) return false
        if (numReactions != other.numReactions) return false
        if (reactionStats != other.reactionStats) return false
        if (reactionType != other.reactionType) return false
        if (authorEid != other.authorEid) return false
        if (authorAvatar != other.authorAvatar) return false
        if (authorName != other.authorName) return false
        if (authorState != other.authorState) return false
        if (isExternalAuthor != other.isExternalAuthor) return false
        if (body != other.body) return false
        if (mentions != other.mentions) return false
        if (numRecipients != other.numRecipients) return false
        if (recipients != other.recipients) return false
        if (createdDate != other.createdDate) return false
        if (attachments != other.attachments) return false
        if (isPostingFailed != other.isPostingFailed) return false
        if (editedDate != other.editedDate) return false
        if (isEdited != other.isEdited) return false
        if (isDeleted != other.isDeleted) return false
        if (deletedBy != other.deletedBy) return false
        if (parentEid != other.parentEid) return false
        if (numReplies != other.numReplies) return false
        if (parentCommentEid != other.parentCommentEid) return false

        return true
    }

    /**
     * Must use the same properties as equals so that equal comments give equal hashes; adding a
     * property to only one of the two breaks use in hash-based sets and maps.
     */
    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next hash with Int wraparound; if eid hashes to
        // 1 and type to 2, result is 31 * 1 + 2 = 33 after the next line.
        var result = eid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + permissions.hashCode()
        result = 31 * result + isReacted.hashCode()
        result = 31 * result + numReactions
        // Nullable properties add 0 when null, and Int counts such as numReactions are added
        // directly as their own value.
        result = 31 * result + (reactionType?.hashCode() ?: 0)
        result = 31 * result + reactionStats.hashCode()
        result = 31 * result + (authorEid?.hashCode() ?: 0)
        result = 31 * result + authorAvatar.hashCode()
        result = 31 * result + (authorName?.hashCode() ?: 0)
        result = 31 * result + authorState.hashCode()
        result = 31 * result + isExternalAuthor.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + mentions.hashCode()
        result = 31 * result + numRecipients
        result = 31 * result + recipients.hashCode()
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + attachments.hashCode()
        result = 31 * result + isPostingFailed.hashCode()
        result = 31 * result + (editedDate?.hashCode() ?: 0)
        result = 31 * result + isEdited.hashCode()
        result = 31 * result + isDeleted.hashCode()
        result = 31 * result + (deletedBy?.hashCode() ?: 0)
        result = 31 * result + (parentEid?.hashCode() ?: 0)
        result = 31 * result + (parentCommentEid?.hashCode() ?: 0)
        result = 31 * result + numReplies.hashCode()
        return result
    }
}
