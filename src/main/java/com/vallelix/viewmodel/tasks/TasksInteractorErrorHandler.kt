/*
 * Wraps any Throwable in TasksResult.Error and emits it to the receiving collector.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.feature.tasks.data.TasksResult
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<TasksResult>.emitError(e: Throwable) = emit(TasksResult.Error(e))
