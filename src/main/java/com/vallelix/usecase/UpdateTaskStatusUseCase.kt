/*
 * Applies a task status change optimistically. The database is updated first and the server call
 * follows; then either the server's task or the earlier local copy is saved back through the
 * repository.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TaskService
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.storage.repository.task.TasksTabCountRepository
import java.util.Date
import javax.inject.Inject

/**
 * Marks a task completed or not: at once in the local database, then at the server, whose answer is stored; a
 * refused change is undone locally and rethrown.
 */
class UpdateTaskStatusUseCase @Inject constructor(
    private val taskService: TaskService,
    private val taskRepository: TaskRepository,
    private val dbHandler: IDBHandler,
    private val tasksTabCountRepository: TasksTabCountRepository,
) {
    suspend fun execute(networkEid: String, taskEid: String, isCompleted: Boolean): TaskModel {
        // This copy, taken before the change, is what a failed request restores. A task not stored
        // locally has nothing to restore.
        val before = taskRepository.getTask(taskEid)
        // The local write comes first and is stamped with the current time, so the stored state
        // changes before the server answers.
        dbHandler.updateTaskStatus(networkEid, taskEid, isCompleted, null, Date())
        val updated = try {
            taskService.updateTaskStatus(networkEid, taskEid, isCompleted)
        } catch (e: Throwable) {
            // Any throwable, including cancellation, rolls the task back and is then rethrown
            // unchanged.
            before?.let { taskRepository.saveTask(it) }
            throw e
        }
        taskRepository.saveTask(updated)
        // Triggers the tab counts to update only after the server's task is stored.
        tasksTabCountRepository.emitUpdateTrigger()
        return TaskModel.fromLegacyMessage(updated)
    }
}
