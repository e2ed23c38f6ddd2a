/*
 * Passes only HeaderImageAction values, including any of its subtypes, from an untyped stream to a
 * typed downstream collector.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.header.HeaderImageAction
import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorHeaderImageCollector(
    private val downstream: FlowCollector<HeaderImageAction>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any other value, null included, is dropped and emit returns at once.
        if (value is HeaderImageAction) downstream.emit(value)
    }
}
