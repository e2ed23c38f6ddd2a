/*
 * Exposes a flow of TaskModel values as a flow of TaskStatusUpdated results; collecting it
 * collects the source through TasksInteractorTaskStatusCollector, so each model becomes one
 * result, in order.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.feature.tasks.data.TasksResult
import com.vallelix.module.data.model.domain.TaskModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class TasksInteractorTaskStatusFlow(
    private val source: Flow<TaskModel>
) : Flow<TasksResult.TaskStatusUpdated> {
    override suspend fun collect(collector: FlowCollector<TasksResult.TaskStatusUpdated>) {
        source.collect(TasksInteractorTaskStatusCollector(collector))
    }
}
