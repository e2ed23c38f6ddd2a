/*
 * Maps each composer choice onto the TaskType it is saved as.
 */
package com.vallelix.ui.fragments.tasks

/** A task given to a group: one for each member on their own (personal), or one for the whole group (group). */
enum class ComposeTaskType(val taskType: TaskType) {
    PERSONAL(TaskType.INDIVIDUAL),
    GROUP(TaskType.SHARED),
}
