/*
 * Reads and writes tasks through the database handler. Read flows re-query on every global change
 * signal, convert stored messages to TaskModel, drop equal repeats and run on the IO dispatcher.
 * The suspend writes switch to that same dispatcher.
 */
package com.vallelix.storage.repository.task

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import com.vallelix.ui.fragments.tasks.TasksListFragment.TasksCollectionType
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * The tasks of a network kept in the local database: each list (my tasks, others' tasks) as the network's container
 * seen from that list, read back sorted and filtered on every change.
 */
class TaskRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Each emission is the whole list for the network and collection. The criteria and due-date
     * bounds go to the query as given, including null bounds.
     */
    fun getTasksFlow(
        networkEid: String,
        collectionType: TasksCollectionType,
        criteria: TaskSortAndFilterCriteria,
        dueDateFrom: LocalDateTime?,
        dueDateTo: LocalDateTime?,
    ): Flow<List<TaskModel>> =
        dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .map {
                // The collection is passed by its enum name, the same key saveTasks stores under.
                dbHandler.getTasks(networkEid, collectionType.name, criteria, dueDateFrom, dueDateTo, false)
                    .map(TaskModel::fromLegacyMessage)
            }
            .distinctUntilChanged()
            .flowOn(ioDispatcher)

    /** A task of the lists, or one stored on its own (opened from elsewhere). */
    fun getTaskFlow(networkEid: String, taskEid: String): Flow<TaskModel?> =
        dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Global)
            .map { (dbHandler.getTask(networkEid, taskEid, false) ?: dbHandler.getMessage(taskEid))?.let(TaskModel::fromLegacyMessage) }
            .distinctUntilChanged()
            .flowOn(ioDispatcher)

    /**
     * Returns the stored message as it is, or null, without the TaskModel conversion the flows
     * apply.
     */
    suspend fun getTask(taskEid: String): MessageResponse? = withContext(ioDispatcher) { dbHandler.getMessage(taskEid) }

    /** The first page replaces the list, a further page is added to it. */
    suspend fun saveTasks(networkEid: String, collectionType: TasksCollectionType, tasks: List<MessageResponse>, isFirstPage: Boolean) =
        withContext(ioDispatcher) {
            // Because page one replaces the stored list and later pages append, storing page two
            // before page one leaves only page one's tasks.
            if (isFirstPage) {
                dbHandler.setTasks(networkEid, tasks, collectionType.name)
            } else {
                dbHandler.addTasks(networkEid, tasks, collectionType.name)
            }
        }

    /** Stores a task's new state where it is kept (its lists keep it). */
    suspend fun saveTask(task: MessageResponse) = withContext(ioDispatcher) { dbHandler.addMessage(task) }

    /**
     * Marks the messages soft-deleted instead of removing them, so undoDeleteMultiple can restore
     * them by the same eids.
     */
    suspend fun deleteMultiple(taskEids: List<String>) = withContext(ioDispatcher) { dbHandler.setMessagesSoftDeleted(taskEids, true) }

    suspend fun undoDeleteMultiple(taskEids: List<String>) =
        withContext(ioDispatcher) { dbHandler.setMessagesSoftDeleted(taskEids, false) }
}
