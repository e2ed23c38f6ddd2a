/*
 * A closed set of composer modes, Parcelable so a mode travels in a navigation bundle under
 * "taskOperation". Edit and Duplicate name the task by id and by a type string such as
 * TaskType.type.
 */
package com.vallelix.ui.fragments.tasks

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the task composer is opened for: a new task, or editing or duplicating task [taskId]. */
sealed class TaskOperation : Parcelable {
    @Parcelize
    data object Create : TaskOperation()

    @Parcelize
    data class Edit(val taskId: String, val taskType: String) : TaskOperation()

    /** [origin]: the screen the duplicate was asked from (for analytics). */
    @Parcelize
    data class Duplicate(val taskId: String, val taskType: String, val origin: String) : TaskOperation()
}
