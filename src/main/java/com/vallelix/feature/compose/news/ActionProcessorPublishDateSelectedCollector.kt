/*
 * Passes only PublishDateSelected actions from an untyped action stream to a typed downstream
 * collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorPublishDateSelectedCollector(
    private val downstream: FlowCollector<ComposeNewsAction.PublishDateSelected>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any other value, null included, is dropped and emit returns at once.
        if (value is ComposeNewsAction.PublishDateSelected) downstream.emit(value)
    }
}
