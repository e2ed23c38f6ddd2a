/*
 * Passes only UploadsAction values, including any of its subtypes, from an untyped stream to a
 * typed downstream collector.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.uploads.UploadsAction
import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorUploadsCollector(
    private val downstream: FlowCollector<UploadsAction>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any other value, null included, is dropped and emit returns at once.
        if (value is UploadsAction) downstream.emit(value)
    }
}
