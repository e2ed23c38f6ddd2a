/*
 * Exposes the HeaderImageAction values of an untyped upstream flow as a typed flow.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.header.HeaderImageAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorHeaderImageFlow(private val upstream: Flow<Any?>) : Flow<HeaderImageAction> {
    override suspend fun collect(collector: FlowCollector<HeaderImageAction>) {
        // Each collect call collects upstream again through a new filtering collector.
        upstream.collect(ActionProcessorHeaderImageCollector(collector))
    }
}
