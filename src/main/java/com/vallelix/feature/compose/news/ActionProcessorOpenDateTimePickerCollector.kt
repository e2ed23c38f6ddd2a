/*
 * Passes only OpenDateTimePicker actions from an untyped action stream to a typed downstream
 * collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorOpenDateTimePickerCollector(
    private val downstream: FlowCollector<ComposeNewsAction.OpenDateTimePicker>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any other value, null included, is dropped and emit returns at once.
        if (value is ComposeNewsAction.OpenDateTimePicker) downstream.emit(value)
    }
}
