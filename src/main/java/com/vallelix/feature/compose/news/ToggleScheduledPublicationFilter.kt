/*
 * Forwards ToggleScheduledPublication values from an untyped stream to the wrapped collector and
 * drops every other value.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.compose.news.ComposeNewsAction.ToggleScheduledPublication
import kotlinx.coroutines.flow.FlowCollector

class ToggleScheduledPublicationFilter(private val collector: FlowCollector<ToggleScheduledPublication>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Each match is emitted once, in arrival order, suspending until downstream finishes.
        if (value is ToggleScheduledPublication) collector.emit(value)
    }
}
