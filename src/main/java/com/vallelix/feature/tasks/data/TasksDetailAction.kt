/*
 * Lists the requests a task's detail screen sends. Each one names both the network and the task by
 * eid, and subscribing also says whether the task was opened from my tasks.
 */
package com.vallelix.feature.tasks.data

import com.vallelix.viewmodel.rx.Action

/** What a task's detail screen asks its interactor to do. */
sealed class TasksDetailAction : Action {
    data class SubscribeToDetailData(val networkEid: String, val taskEid: String, val isFromMyTasks: Boolean) : TasksDetailAction()
    /**
     * isSwipeRefreshing marks a reload started by a pull-down.
     */
    data class LoadDetailData(val networkEid: String, val taskEid: String, val isSwipeRefreshing: Boolean) : TasksDetailAction()
    data class DeleteTask(val networkEid: String, val taskEid: String) : TasksDetailAction()
    data class UndoTaskDuplication(val networkEid: String, val taskEid: String) : TasksDetailAction()
    data class UpdateStatus(val networkEid: String, val taskEid: String, val isCompleted: Boolean) : TasksDetailAction()
}
