/*
 * Builds NavDirections for the tasks screen; the private constructor leaves only the companion's
 * factories. The composer action puts the operation under "taskOperation", the key that
 * ComposeTaskFragmentArgs reads.
 */
package com.vallelix.ui.fragments.tasks

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import nl.vallelix.vallelix.R

/** Where the tasks screen navigates: the task composer and the sort and filter options. */
class TasksFragmentDirections private constructor() {
    private data class ActionToComposeTaskScreen(val taskOperation: TaskOperation) : NavDirections {
        /**
         * The action id is the destination id itself, which the nav host also registers as an
         * action on the tasks screen.
         */
        override val actionId: Int = R.id.composeTaskScreen
        override val arguments: Bundle get() = bundleOf("taskOperation" to taskOperation)
    }

    private data class ActionTasksScreenToTaskSortAndFilterScreen(override val actionId: Int = R.id.taskSortAndFilterScreen) : NavDirections {
        /**
         * The sort and filter screen takes no arguments, so each read returns a new empty Bundle.
         */
        override val arguments: Bundle get() = Bundle()
    }

    companion object {
        fun actionToComposeTaskScreen(taskOperation: TaskOperation): NavDirections = ActionToComposeTaskScreen(taskOperation)

        fun actionTasksScreenToTaskSortAndFilterScreen(): NavDirections = ActionTasksScreenToTaskSortAndFilterScreen()
    }
}
