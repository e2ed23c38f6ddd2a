/*
 * Builds a SortAndFilterOptionsChanged result carrying the given filter count unchanged.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.feature.tasks.data.TasksResult

private fun sortAndFilterOptionsChanged(filterCount: Int) = TasksResult.SortAndFilterOptionsChanged(filterCount)
