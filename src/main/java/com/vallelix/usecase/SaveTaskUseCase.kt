/*
 * Stores a task returned by the server in one of two ways: through the task repository when a list
 * is named, or straight into the message database on the IO dispatcher.
 */
package com.vallelix.usecase

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.ui.fragments.tasks.TasksListFragment.TasksCollectionType
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Stores a task as the server returned it; given a list, the task is added to it too (a new task). */
class SaveTaskUseCase @Inject constructor(
    private val taskRepository: TaskRepository,
    private val dbHandler: IDBHandler,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    suspend fun execute(networkEid: String, task: MessageResponse, collectionType: TasksCollectionType? = null) {
        if (collectionType != null) {
            // The task is saved as a one-element page marked as not the first, so it goes through
            // the same path as paged list results.
            taskRepository.saveTasks(networkEid, collectionType, listOf(task), isFirstPage = false)
        } else {
            // Without a list, the task is only written to the database, on the injected IO
            // dispatcher, so the write stays off the caller's thread.
            withContext(ioDispatcher) { dbHandler.addMessage(task) }
        }
    }
}
