package com.vallelix.feature.tasks.home

import com.vallelix.feature.tasks.data.TasksResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reports failures as an emitted TasksResult.Error, so the error reaches the collector instead of
 * propagating.
 */
private class UpdateTaskStatusErrorHandler {
    /**
     * Emits any error while updating the task status as a [TasksResult.Error].
     */
    suspend operator fun invoke(collector: FlowCollector<TasksResult>, e: Throwable) = collector.emit(TasksResult.Error(e))
}
