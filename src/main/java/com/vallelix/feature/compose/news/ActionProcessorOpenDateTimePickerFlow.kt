/*
 * Exposes the OpenDateTimePicker actions of an untyped upstream flow as a typed flow.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorOpenDateTimePickerFlow(private val upstream: Flow<Any?>) : Flow<ComposeNewsAction.OpenDateTimePicker> {
    override suspend fun collect(collector: FlowCollector<ComposeNewsAction.OpenDateTimePicker>) {
        // Each collect call collects upstream again through a new filtering collector.
        upstream.collect(ActionProcessorOpenDateTimePickerCollector(collector))
    }
}
