/*
 * Reports a caught Throwable by emitting it as TasksResult.Error.
 */
package com.vallelix.feature.tasks.home

import com.vallelix.feature.tasks.data.TasksResult
import kotlinx.coroutines.flow.FlowCollector

private class SortAndFilterOptionsErrorHandler {
    /**
     * The error becomes an emitted value, not a rethrow, and this suspends until the collector
     * accepts it.
     */
    suspend operator fun invoke(collector: FlowCollector<TasksResult>, e: Throwable) = collector.emit(TasksResult.Error(e))
}
