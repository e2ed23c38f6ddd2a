/*
 * Builds the tasks navigation graph in code on every create and hosts it. On a fresh start it
 * takes primary navigation and, if a task eid was passed, opens that task's detail. All screens
 * open through open, which ignores ids missing from the graph. The bundle keys match the ones the
 * args classes read.
 */
package com.vallelix.ui.fragments.tasks

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavAction
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.vallelix.feature.tasks.duedate.TaskDueDateFilterListFragment
import com.vallelix.feature.tasks.sorting.TaskSortFilterOptionsFragment
import com.vallelix.feature.tasks.status.TaskStatusFilterListFragment
import kotlin.reflect.KClass
import nl.vallelix.vallelix.R

/**
 * The tasks' navigation (the graph `tasksGraph`): the task lists, and from them the screens of a task. Opened on a
 * task (a push, a link), the graph starts at the lists with that task on top.
 */
class TasksNavHostFragment : NavHostFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragment destinations need the fragment navigator to be built.
        val fragments = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        // Each action id is registered as an action that leads straight to the destination with
        // the same id.
        fun screen(id: Int, fragment: KClass<out Fragment>, vararg actions: Int) =
            FragmentNavigator.Destination(fragments).apply {
                this.id = id
                setClassName(fragment.java.name)
                actions.forEach { putAction(it, NavAction(it)) }
            }
        // Only the tasks screen has actions; the filter, detail and composer screens are reached
        // by destination id.
        val graph = NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            id = R.id.tasksGraph
            addDestination(screen(R.id.tasksScreen, TasksFragment::class, R.id.taskSortAndFilterScreen, R.id.composeTaskScreen))
            addDestination(screen(R.id.taskSortAndFilterScreen, TaskSortFilterOptionsFragment::class))
            addDestination(screen(R.id.taskStatusFilterScreen, TaskStatusFilterListFragment::class))
            addDestination(screen(R.id.taskDueDateFilterScreen, TaskDueDateFilterListFragment::class))
            addDestination(screen(R.id.taskDetailScreen, TaskDetailFragment::class))
            addDestination(screen(R.id.composeTaskScreen, ComposeTaskFragment::class))
            setStartDestination(R.id.tasksScreen)
        }
        // The graph is set on every create, recreation included, because it is built in code and
        // not restored.
        navController.setGraph(graph, null)
        // On recreation the back stack is restored by the controller, so the detail screen is not
        // pushed twice.
        if (savedInstanceState != null) return
        // Back goes through the graph's screens before it leaves the tasks.
        parentFragmentManager.beginTransaction().setPrimaryNavigationFragment(this).commit()
        // A passed task eid opens its detail on top of the lists; with a null collection type,
        // isFromMyTasks is true.
        requireArguments().getString(ARG_TASK_EID)?.let { openTaskDetailScreen(it, null) }
    }

    /**
     * Opens the composer with the operation under "taskOperation", the key ComposeTaskFragmentArgs
     * reads.
     */
    fun performTaskOperation(operation: TaskOperation) = open(R.id.composeTaskScreen, bundleOf("taskOperation" to operation))

    /**
     * isFromMyTasks is false only for OTHER_TASKS; MY_TASKS and null both give true.
     */
    fun openTaskDetailScreen(taskEid: String, collectionType: TasksListFragment.TasksCollectionType?) =
        open(R.id.taskDetailScreen, bundleOf("taskEid" to taskEid, "isFromMyTasks" to (collectionType != TasksListFragment.TasksCollectionType.OTHER_TASKS)))

    /** Screens of the graph only. */
    private fun open(destinationId: Int, arguments: Bundle) {
        // navigate would throw for an unknown id; such ids are ignored here instead.
        if (navController.graph.findNode(destinationId) != null) navController.navigate(destinationId, arguments)
    }

    companion object {
        private const val ARG_TASK_EID = "TASK_EID"

        /**
         * A null taskEid is stored as null, so onCreate opens no detail.
         */
        fun newInstance(taskEid: String?) = TasksNavHostFragment().apply { arguments = bundleOf(ARG_TASK_EID to taskEid) }
    }
}
