/*
 * Wraps a flow of nullable URLs so that collecting it yields each URL paired with a fixed
 * isFeedbackActive flag, via TasksInteractorFeedbackUrlCollector.
 */
package com.vallelix.viewmodel.tasks

import java.net.URL

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class TasksInteractorFeedbackUrlFlow(
    private val source: Flow<URL?>,
    private val isFeedbackActive: Boolean
) : Flow<Pair<Boolean, URL?>> {
    override suspend fun collect(collector: FlowCollector<Pair<Boolean, URL?>>) {
        source.collect(TasksInteractorFeedbackUrlCollector(collector, isFeedbackActive))
    }
}
