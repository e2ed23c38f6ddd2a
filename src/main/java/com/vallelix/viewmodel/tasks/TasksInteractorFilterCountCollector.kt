/*
 * Turns each incoming criteria into its filter count and forwards that number downstream.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria

import kotlinx.coroutines.flow.FlowCollector

internal class TasksInteractorFilterCountCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<TaskSortAndFilterCriteria> {
    override suspend fun emit(value: TaskSortAndFilterCriteria) {
        val filterCount = value.filters.filterCount
        // Caps the count at 99: 150 filters emits 99, 42 emits 42; anything not above 99 passes
        // through unchanged.
        collector.emit(if (filterCount > 99) 99 else filterCount)
    }
}
