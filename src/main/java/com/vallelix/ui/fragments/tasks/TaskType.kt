/*
 * Duplicate operations carry the type string, such as "shared", not the enum.
 */
package com.vallelix.ui.fragments.tasks

/** A task for each assignee on their own (individual) or one for all of them (shared); [type] as the server and analytics name it. */
enum class TaskType(val type: String) {
    INDIVIDUAL("individual"),
    SHARED("shared"),
}
