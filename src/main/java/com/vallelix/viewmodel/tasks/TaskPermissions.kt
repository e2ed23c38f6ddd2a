package com.vallelix.viewmodel.tasks

/** Whom the user may give a task: groups, single colleagues. */
data class TaskPermissions(
    val canAssignGroupTasks: Boolean,
    val canAssignIndividualTasks: Boolean,
)
