/*
 * Adds task state to a message: whether, when and by whom it was completed, the assignee counts,
 * the task type, and a due date that may be absent.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

/**
 * A task. An INDIVIDUAL task is completed by each assignee on their own ([numCompleted] of
 * [numAssignees]); a SHARED task is done once anyone completes it ([completedBy], [completedAt]).
 */
interface HasTaskModel : MessageModel {
    val isCompleted: Boolean
    val completedAt: Date?
    val completedBy: UserModel?
    val numCompleted: Int
    val numAssignees: Int
    val taskType: Type
    val dueDate: Date?

    enum class Type {
        INDIVIDUAL,
        SHARED,
    }
}
