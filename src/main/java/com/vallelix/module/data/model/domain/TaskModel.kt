/*
 * Assembles a task view of a message out of fifteen capability interfaces, each implemented by a
 * separate delegate object, so the class itself stores only three values. The companion builder
 * feeds one MessageResponse into a legacy adapter for every interface, and property reads on the
 * result are forwarded to those adapters. Two derived flags combine recipient count, task type and
 * parent link. equals and hashCode cover the same thirty-one properties, so equal tasks share a
 * hash code.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import java.util.Date

/**
 * Each constructor argument backs one interface through Kotlin delegation, so any member not
 * overridden here is forwarded to that argument at call time; a different argument changes what
 * the task reports without any edit to this class.
 */
class TaskModel(
    messageModel: MessageModel,
    hasTitleModel: HasTitleModel,
    hasTaskModel: HasTaskModel,
    hasAuthorModel: HasAuthorModel,
    hasRecipientsModel: HasRecipientsModel,
    hasNumAttachmentsModel: HasNumAttachmentsModel,
    hasAttachmentsModel: HasAttachmentsModel,
    restrictableModel: RestrictableModel,
    dateModel: HasDateModel,
    hasBodyModel: HasBodyModel,
    hasMarkDownBodyModel: HasMarkDownBodyModel,
    hasTagsModel: HasTagsModel,
    hasParentModel: HasParentModel,
    hasParentNumRecipientsModel: HasParentNumRecipientsModel,
    commentableModel: CommentableModel
) : MessageModel by messageModel,
    HasTitleModel by hasTitleModel,
    HasTaskModel by hasTaskModel,
    HasAuthorModel by hasAuthorModel,
    HasRecipientsModel by hasRecipientsModel,
    HasNumAttachmentsModel by hasNumAttachmentsModel,
    HasAttachmentsModel by hasAttachmentsModel,
    RestrictableModel by restrictableModel,
    HasDateModel by dateModel,
    HasBodyModel by hasBodyModel,
    HasMarkDownBodyModel by hasMarkDownBodyModel,
    HasTagsModel by hasTagsModel,
    HasParentModel by hasParentModel,
    HasParentNumRecipientsModel by hasParentNumRecipientsModel,
    CommentableModel by commentableModel {

    // Message identity values are captured once at construction instead of being delegated
    override val eid: String = messageModel.eid
    /**
     * Because these three are stored fields, equals and hashCode read them from this object, while
     * every other compared property goes through its delegate on each call.
     */
    override val type: MessageModel.Type = messageModel.type
    override val permissions: String = messageModel.permissions

    /**
     * True for a shared task with more than one recipient, or for any task linked to a parent.
     * Example: numRecipients 3 with taskType SHARED gives true; numRecipients 1 with a non-null
     * parentEid also gives true; numRecipients 3 with no parent and a type other than SHARED gives
     * false.
     */
    val isMultipleRecipientsForGroupTask
        get() = (numRecipients > 1 && taskType == HasTaskModel.Type.SHARED) || isAssociatedTask

    /**
     * Recomputed on every read from the parent delegate, so it follows whatever parentEid returns
     * at that moment.
     */
    val isAssociatedTask
        get() = parentEid != null

    companion object {
        /**
         * Builds every part from the same response, so all delegates describe one message, and the
         * stored eid, type and permissions come from the LegacyMessageModel built here.
         */
        fun fromLegacyMessage(message: MessageResponse): TaskModel = TaskModel(
            LegacyMessageModel(message),
            LegacyHasTitleModel(message),
            LegacyHasTaskModel(message),
            LegacyHasAuthorModel(message),
            LegacyHasRecipientsModel(message),
            LegacyHasNumAttachmentsModel(message),
            LegacyHasAttachmentsModel(message),
            LegacyRestrictableModel(message),
            LegacyHasDateModel(message),
            LegacyHasBodyModel(message),
            LegacyHasMarkDownBodyModel(message),
            LegacyHasTagsModel(message),
            LegacyHasParentModel(message),
            LegacyHasParentNumRecipientsModel(message),
            LegacyCommentableModel(message)
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of a subclass is never equal to a plain
        // TaskModel, even when all properties match.
        if (javaClass != other?.javaClass) return false

        other as TaskModel

        // Returns false at the first property that differs.
        if (eid != other.eid) return false
        if (type != other.type) return false
        if (permissions != other.permissions) return false
        if (title != other.title) return false
        if (body != other.body) return false
        if (markdownBody != other.markdownBody) return false
        if (isCompleted != other.isCompleted) return false
        if (completedAt != other.completedAt) return false
        if (completedBy != other.completedBy) return false
        if (taskType != other.taskType) return false
        if (dueDate != other.dueDate) return false
        if (numCompleted != other.numCompleted) return false
        if (numAssignees != other.numAssignees) return false
        if (authorEid != other.authorEid) return false
        if (authorAvatar != other.authorAvatar) return false
        if (authorName != other.authorName) return false
        if (numRecipients != other.numRecipients) return false
        if (recipients != other.recipients) return false
        if (numAttachments != other.numAttachments) return false
        if (numFiles != other.numFiles) return false
        if (numImages != other.numImages) return false
        if (numVideos != other.numVideos) return false
        if (attachments != other.attachments) return false
        if (restrictionState != other.restrictionState) return false
        if (createdDate != other.createdDate) return false
        if (tags != other.tags) return false
        if (parentEid != other.parentEid) return false
        if (parentNumRecipients != other.parentNumRecipients) return false
        if (numComments != other.numComments) return false
        if (numReplies != other.numReplies) return false
        if (recentCommenters != other.recentCommenters) return false

        return true
    }

    override fun hashCode(): Int {
        // Multiply-by-31 fold over the same thirty-one properties that equals compares, so equal
        // tasks hash equally, and nullable ones add 0 when null. The order differs from equals,
        // with body and markdownBody placed late, which changes only the hash value.
        var result = eid.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + permissions.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + isCompleted.hashCode()
        result = 31 * result + (completedAt?.hashCode() ?: 0)
        result = 31 * result + (completedBy?.hashCode() ?: 0)
        result = 31 * result + taskType.hashCode()
        result = 31 * result + (dueDate?.hashCode() ?: 0)
        result = 31 * result + numCompleted.hashCode()
        result = 31 * result + numAssignees.hashCode()
        result = 31 * result + (authorEid?.hashCode() ?: 0)
        result = 31 * result + authorAvatar.hashCode()
        result = 31 * result + (authorName?.hashCode() ?: 0)
        result = 31 * result + numRecipients.hashCode()
        result = 31 * result + recipients.hashCode()
        result = 31 * result + numAttachments.hashCode()
        result = 31 * result + numFiles.hashCode()
        result = 31 * result + numImages.hashCode()
        result = 31 * result + numVideos.hashCode()
        result = 31 * result + attachments.hashCode()
        result = 31 * result + restrictionState.hashCode()
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + markdownBody.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + (parentEid?.hashCode() ?: 0)
        result = 31 * result + (parentNumRecipients?.hashCode() ?: 0)
        result = 31 * result + numComments.hashCode()
        result = 31 * result + numReplies.hashCode()
        result = 31 * result + recentCommenters.hashCode()
        return result
    }
}
