/*
 * observe reads the stored assignee list. execute loads the whole list page by page and saves it
 * in a single call, so observers see one update instead of one per page.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TaskService
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.storage.repository.task.TaskAssigneesRepository
import com.vallelix.storage.repository.task.TaskRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** A task's assignees, those who completed it or those who didn't (null: all): loaded page by page, then kept. */
class LoadTaskAssigneesUseCase @Inject constructor(
    private val getUsersUseCase: GetUsersUseCase,
    private val taskRepository: TaskRepository,
    private val taskAssigneesRepository: TaskAssigneesRepository,
    private val taskService: TaskService,
) {
    fun observe(taskEid: String, completed: Boolean?): Flow<List<UserResponse>> =
        taskAssigneesRepository.getAssigneesFlow(taskEid, completed)

    suspend fun execute(networkEid: String, taskEid: String, completed: Boolean?) {
        val users = mutableListOf<UserResponse>()
        do {
            // The offset is the number of users gathered so far: after two pages of 50, the next
            // request starts at 100.
            val page = taskService.getTaskAssignees(networkEid, taskEid, completed, users.size, PAGE_SIZE)
            users += page.users
        } while (page.users.isNotEmpty() && users.size < (page.pagination?.total ?: 0))
        // Saved under the same taskEid and completed value that observe reads.
        taskAssigneesRepository.save(taskEid, completed, users)
    }

    private companion object {
        const val PAGE_SIZE = 50
    }
}
