/*
 * Maps a flow of sort-and-filter criteria to a flow of filter counts; each collect runs the source
 * through TasksInteractorFilterCountCollector, which caps at 99.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class TasksInteractorFilterCountFlow(
    private val source: Flow<TaskSortAndFilterCriteria>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(TasksInteractorFilterCountCollector(collector))
    }
}
