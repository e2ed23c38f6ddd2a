/*
 * Supplies the status filter screen's only navigation action by delegating to the tasks graph's
 * shared action toward the compose task screen, passing the task operation through.
 */
package com.vallelix.feature.tasks.status

import androidx.navigation.NavDirections
import com.vallelix.ui.fragments.tasks.TaskOperation
import nl.vallelix.vallelix.TasksGraphDirections

public class TaskStatusFilterListFragmentDirections private constructor() {
  public companion object {
    public fun actionToComposeTaskScreen(taskOperation: TaskOperation): NavDirections =
        TasksGraphDirections.actionToComposeTaskScreen(taskOperation)
  }
}
