/*
 * Gathers a task and the tasks whose parent it is, reading only the local database and never the
 * server.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import com.vallelix.ui.fragments.tasks.TasksListFragment.TasksCollectionType
import javax.inject.Inject

/** A stored task with the stored tasks made from it (a group task's copies for each assignee, parent [taskEid]). */
class GetLocalAssociatedTasksUseCase @Inject constructor(private val dbHandler: IDBHandler) {
    fun execute(networkEid: String, taskEid: String): List<MessageResponse> {
        // The status filter is widened to ALL so that both open and finished children are found.
        // The other default criteria stay unchanged.
        val all = TaskSortAndFilterCriteria.defaultCriteria().let {
            it.copy(filters = it.filters.copy(statusFilter = TaskSortAndFilterCriteria.StatusFilter.ALL))
        }
        // Both collection types are searched, so a child is found whichever list it is stored
        // under.
        val children = TasksCollectionType.values().flatMap { type ->
            dbHandler.getTasks(networkEid, type.name, all, null, null, false).filter { it.parentEid == taskEid }
        }
        // The parent comes first when it is stored. distinctBy keeps only the first copy of an eid
        // found more than once.
        return (listOfNotNull(dbHandler.getMessage(taskEid)) + children).distinctBy { it.eid }
    }
}
