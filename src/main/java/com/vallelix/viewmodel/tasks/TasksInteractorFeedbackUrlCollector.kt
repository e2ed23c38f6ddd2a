/*
 * Adapts a collector of pairs to accept nullable URLs, forwarding each URL (null included) paired
 * with the isFeedbackActive flag fixed at construction.
 */
package com.vallelix.viewmodel.tasks

import java.net.URL

import kotlinx.coroutines.flow.FlowCollector

internal class TasksInteractorFeedbackUrlCollector(
    private val collector: FlowCollector<Pair<Boolean, URL?>>,
    private val isFeedbackActive: Boolean
) : FlowCollector<URL?> {
    override suspend fun emit(value: URL?) {
        collector.emit(Pair(isFeedbackActive, value))
    }
}
