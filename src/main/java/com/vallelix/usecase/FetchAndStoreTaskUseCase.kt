/*
 * Fetches one task from the server, saves it through SaveTaskUseCase and returns it as a domain
 * model. An HTTP 404 first removes the local copy and then rethrows, so the caller still sees the
 * failure.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TaskService
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.storage.repository.task.TaskRepository
import javax.inject.Inject
import retrofit2.HttpException

/** Fetches one task and stores it; a task the server no longer has is dropped from the lists. */
class FetchAndStoreTaskUseCase @Inject constructor(
    private val taskService: TaskService,
    private val saveTaskUseCase: SaveTaskUseCase,
    private val taskRepository: TaskRepository,
) {
    suspend fun execute(networkEid: String, taskEid: String): TaskModel {
        val task = try {
            taskService.getTask(networkEid, taskEid)
        } catch (e: HttpException) {
            // Only a 404 deletes the task. Any other HTTP error leaves the stored task as it is.
            if (e.code() == 404) taskRepository.deleteMultiple(listOf(taskEid))
            throw e
        }
        saveTaskUseCase.execute(networkEid, task)
        return TaskModel.fromLegacyMessage(task)
    }
}
