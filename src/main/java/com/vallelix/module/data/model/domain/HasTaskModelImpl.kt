/*
 * Holds a message's id, type and permissions plus task state: completion flag, completer and time,
 * completed and assignee counts, task type and due date.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

data class HasTaskModelImpl(
    override val eid: String,
    override val type: MessageModel.Type,
    override val permissions: String,
    override val isCompleted: Boolean,
    override val completedAt: Date?,
    override val completedBy: UserModel?,
    override val numCompleted: Int,
    override val numAssignees: Int,
    override val taskType: HasTaskModel.Type,
    override val dueDate: Date?
) : HasTaskModel, MessageModel {
    /**
     * Only taskType and dueDate are required; passing just those gives an incomplete task with no
     * completer, no completion time and both counts at 0.
     */
    constructor(
        messageModel: MessageModel,
        taskType: HasTaskModel.Type,
        dueDate: Date?,
        isCompleted: Boolean = false,
        completedAt: Date? = null,
        completedBy: UserModel? = null,
        numCompleted: Int = 0,
        numAssignees: Int = 0
    ) : this(
        messageModel.eid,
        messageModel.type,
        messageModel.permissions,
        isCompleted,
        completedAt,
        completedBy,
        numCompleted,
        numAssignees,
        taskType,
        dueDate
    )
}
