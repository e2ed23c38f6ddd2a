/*
 * Passes only DiscardChanges actions from an untyped action stream to a typed downstream
 * collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorDiscardChangesCollector(
    private val downstream: FlowCollector<ComposeNewsAction.DiscardChanges>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any other value, null included, is dropped and emit returns at once.
        if (value is ComposeNewsAction.DiscardChanges) downstream.emit(value)
    }
}
