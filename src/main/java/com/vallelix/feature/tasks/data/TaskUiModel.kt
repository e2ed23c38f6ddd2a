/*
 * Gives one list type two kinds of row, so a single list can show tasks and the feedback
 * invitation side by side.
 */
package com.vallelix.feature.tasks.data

import java.net.URL

/** A row of a task list: a task, or the invitation to give feedback on tasks. */
sealed class TaskUiModel {
    data class TaskItemUiModel(
        val eid: String,
        val title: String,
        val dueDate: String?,
        val isOverdue: Boolean,
        val isCompleted: Boolean,
        /** Who gave the task (my tasks) or whom it is for (others' tasks). */
        val subtitle: String,
        val canDelete: Boolean,
        val canDuplicate: Boolean,
        val taskType: com.vallelix.ui.fragments.tasks.TaskType,
        val isMyTask: Boolean,
    ) : TaskUiModel()

    /**
     * Holds only the feedback link and has none of a task row's fields.
     */
    data class TaskFeedbackUiModel(val url: URL) : TaskUiModel()
}
