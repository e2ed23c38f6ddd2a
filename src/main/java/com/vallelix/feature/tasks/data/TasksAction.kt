/*
 * Lists the requests the task lists send, each as a data class, so equal requests compare equal.
 * Almost all of them name the network by eid.
 */
package com.vallelix.feature.tasks.data

import com.vallelix.ui.fragments.tasks.TasksListFragment.TasksCollectionType
import com.vallelix.viewmodel.rx.Action

/** What the task lists ask their interactor to do. */
sealed class TasksAction : Action {
    data class SubscribeToData(val networkEid: String) : TasksAction()
    data class SubscribeToSortFilterOptions(val networkEid: String) : TasksAction()
    data class SubscribeToEmitter(val networkEid: String) : TasksAction()
    /**
     * My tasks and others' tasks load and page separately, and each load carries its own page
     * number and refresh flag.
     */
    data class LoadMyTasksData(val networkEid: String, val isRefreshing: Boolean, val page: Int) : TasksAction()
    data class LoadOtherTasksData(val networkEid: String, val isRefreshing: Boolean, val page: Int) : TasksAction()
    data class UpdateStatus(val networkEid: String, val taskEid: String, val isCompleted: Boolean) : TasksAction()
    data class UndoTaskDuplication(val networkEid: String, val taskEid: String) : TasksAction()
    data class DeleteMyTask(val networkEid: String, val taskEid: String) : TasksAction()
    data class DeleteOtherTask(val networkEid: String, val taskEid: String) : TasksAction()
    /**
     * The undo requests name the task only by eid, so the caller keeps the eid of the task it has
     * just deleted or duplicated.
     */
    data class UndoDeleteTask(val networkEid: String, val taskEid: String) : TasksAction()
    data class SelectTaskCollection(val tasksCollectionType: TasksCollectionType) : TasksAction()
}
