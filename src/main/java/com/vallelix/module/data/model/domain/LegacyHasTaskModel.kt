/*
 * Exposes a task's completion state, counts, due date and type from the response. completedBy is
 * the embedded user mapped to a UserModel, and is null when none is embedded.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse

/**
 * Only a shared task is SHARED; individual and split tasks, and tasks without a type, are
 * completed per assignee and so are INDIVIDUAL.
 */
class LegacyHasTaskModel(message: MessageResponse) :
    HasTaskModel, MessageModel by LegacyMessageModel(message) {
    override val isCompleted = message.isCompleted
    override val completedAt = message.completedAt
    override val completedBy = message.embedded?.completedBy?.toModel()
    override val numCompleted = message.numCompleted
    override val numAssignees = message.numAssignees
    /**
     * This is a plain equality test, so a null task type falls into the else branch too.
     */
    override val taskType = if (message.taskType == MessageResponse.TaskType.SHARED) {
        HasTaskModel.Type.SHARED
    } else {
        HasTaskModel.Type.INDIVIDUAL
    }
    override val dueDate = message.dueDate
}
