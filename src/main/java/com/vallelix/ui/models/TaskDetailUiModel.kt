package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.fragments.tasks.TaskType
import java.util.Date

/** A task as its detail screen shows it: the task, who gave it, whom it is for and who completed it. */
data class TaskDetailUiModel(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    val title: String,
    override val body: Body,
    override val translation: Translation?,
    override val attachments: List<AttachmentUiModel>,
    val taskType: TaskType,
    val isCompleted: Boolean,
    val isAllowedToChangeStatus: Boolean,
    val createdByLabel: String,
    val dateCreated: String,
    val authorName: String,
    val isCreatedByActiveUser: Boolean,
    val firstAvatarUrl: String?,
    val secondAvatarUrl: String?,
    val assignedToLabel: String?,
    val assigneeCountText: String?,
    val shouldHideAssignee: Boolean,
    val assignedToUserEid: String?,
    val assignedToGroupEid: String?,
    val completedByLabel: CharSequence?,
    /** "Completed by 1 of 3", for a task of several assignees (null for one). */
    val completedByMultipleLabel: String?,
    val completedByEid: String?,
    val completedByCount: Int,
    val notCompletedByCount: Int,
    val isMultipleRecipients: Boolean,
    val isMultipleRecipientsForGroupTask: Boolean,
    val dueDate: Date?,
    val showMoreIcon: Boolean,
    val tags: String,
) : HasBody, Translatable, HasAttachments
