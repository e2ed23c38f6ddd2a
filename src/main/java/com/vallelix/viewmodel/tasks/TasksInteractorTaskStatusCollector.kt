/*
 * Forwards each received TaskModel to the wrapped collector as a TasksResult.TaskStatusUpdated,
 * one emission per model, suspending until the downstream emit returns.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.feature.tasks.data.TasksResult
import com.vallelix.module.data.model.domain.TaskModel

import kotlinx.coroutines.flow.FlowCollector

internal class TasksInteractorTaskStatusCollector(
    private val collector: FlowCollector<TasksResult.TaskStatusUpdated>
) : FlowCollector<TaskModel> {
    override suspend fun emit(value: TaskModel) {
        collector.emit(TasksResult.TaskStatusUpdated(value))
    }
}
