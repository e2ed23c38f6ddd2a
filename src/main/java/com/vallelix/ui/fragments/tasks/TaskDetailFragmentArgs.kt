/*
 * Rebuilds the detail screen's arguments from a bundle written with the keys "taskEid" and
 * "isFromMyTasks".
 */
package com.vallelix.ui.fragments.tasks

import android.os.Bundle
import androidx.navigation.NavArgs

/** The task detail screen's arguments: the task, and whether it was opened from my tasks. */
data class TaskDetailFragmentArgs(val taskEid: String, val isFromMyTasks: Boolean = true) : NavArgs {
    companion object {
        /**
         * A missing taskEid throws IllegalArgumentException, while a missing flag reads as true,
         * the same as the constructor default.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TaskDetailFragmentArgs(
            requireNotNull(bundle.getString("taskEid")) { "Required argument \"taskEid\" is missing" },
            bundle.getBoolean("isFromMyTasks", true),
        )
    }
}
