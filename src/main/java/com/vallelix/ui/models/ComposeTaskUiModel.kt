package com.vallelix.ui.models

import com.vallelix.ui.fragments.tasks.TaskType
import java.time.LocalDateTime

/** A task being composed as its screen shows it: to whom, its fields and tags, and whether it may be a group task. */
data class ComposeTaskUiModel(
    val recipientEid: String?,
    val recipientName: String?,
    val isGroupRecipient: Boolean,
    val firstAvatarUrl: String?,
    val secondAvatarUrl: String?,
    val assigneeCount: Int,
    val showTaskTypes: Boolean,
    val taskType: TaskType,
    val isTagsEnabled: Boolean,
    val tagsText: String,
    val dueDate: LocalDateTime?,
    val title: String,
    val description: String,
)
