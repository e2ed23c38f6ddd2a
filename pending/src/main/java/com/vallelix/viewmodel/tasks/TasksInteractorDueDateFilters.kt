/*
 * Runs calculateDueDateFilters twice on the same criteria, first with true, then with false.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria

private fun TasksInteractor.updateDueDateFilters(criteria: TaskSortAndFilterCriteria) {
    calculateDueDateFilters(criteria, true)
    calculateDueDateFilters(criteria, false)
}
