/*
 * Builds a sort-and-filter-changed result from a plain Int.
 */
package com.vallelix.feature.tasks.home

import com.vallelix.feature.tasks.data.TasksResult

private object SortAndFilterOptionsChangedFactory {
    /**
     * Any Int is passed through as is, with no range check.
     */
    suspend operator fun invoke(sortAndFilters: Int) = TasksResult.SortAndFilterOptionsChanged(sortAndFilters)
}
