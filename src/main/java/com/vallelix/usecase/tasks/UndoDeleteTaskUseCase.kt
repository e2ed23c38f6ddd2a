/*
 * Reverses a task deletion on the device first and then on the server, and deletes the tasks again
 * locally if the server call fails.
 */
package com.vallelix.usecase.tasks

import com.vallelix.api.webservice.TaskService
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.storage.repository.task.TasksTabCountRepository
import com.vallelix.usecase.GetLocalAssociatedTasksUseCase
import javax.inject.Inject

class UndoDeleteTaskUseCase @Inject constructor(
    private val taskService: TaskService,
    private val taskRepository: TaskRepository,
    private val getLocalAssociatedTasksUseCase: GetLocalAssociatedTasksUseCase,
    private val tasksTabCountRepository: TasksTabCountRepository
) {
    suspend fun execute(networkEid: String, taskEid: String) {
        val localTasks = getLocalAssociatedTasksUseCase.execute(networkEid, taskEid)

        // These eids are restored, and on failure deleted again, as one batch.
        val localTaskEids = localTasks.map { it.eid }

        taskRepository.undoDeleteMultiple(localTaskEids)

        try {
            taskService.undoDeleteTask(networkEid, taskEid)
        } catch (e: Throwable) {
            // Restore the local deleted state when the server call fails.
            taskRepository.deleteMultiple(localTaskEids)
            // Rethrowing hands the failure to the caller and skips the tab-count trigger.
            throw e
        }

        // Reached only after both the local restore and the server call succeed.
        tasksTabCountRepository.emitUpdateTrigger()
    }
}
