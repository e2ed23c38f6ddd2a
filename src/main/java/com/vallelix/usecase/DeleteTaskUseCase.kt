/*
 * Removes the associated local tasks first, so lists update before the server answers. It then
 * asks the server to delete the task and restores the local tasks if that call throws.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TaskService
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.storage.repository.task.TasksTabCountRepository
import javax.inject.Inject

/**
 * Deletes a task with its associated local tasks: they go from the lists at once, then the server deletes the
 * task; when it refuses, they come back and the error is rethrown.
 */
class DeleteTaskUseCase @Inject constructor(
    private val taskService: TaskService,
    private val taskRepository: TaskRepository,
    private val getLocalAssociatedTasksUseCase: GetLocalAssociatedTasksUseCase,
    private val tasksTabCountRepository: TasksTabCountRepository,
) {
    suspend fun execute(networkEid: String, taskEid: String) {
        val localTaskEids = getLocalAssociatedTasksUseCase.execute(networkEid, taskEid).map { it.eid }
        // The IDs are kept so that the same set can be restored if the server call fails.
        taskRepository.deleteMultiple(localTaskEids)
        try {
            taskService.deleteTask(networkEid, taskEid)
        } catch (e: Throwable) {
            taskRepository.undoDeleteMultiple(localTaskEids)
            // The rethrow skips the tab count trigger, because no task stays removed.
            throw e
        }
        // Reached only after the server has deleted the task.
        tasksTabCountRepository.emitUpdateTrigger()
    }
}
