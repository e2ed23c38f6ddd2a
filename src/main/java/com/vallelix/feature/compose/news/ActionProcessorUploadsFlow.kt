/*
 * Exposes the UploadsAction values of an untyped upstream flow as a typed flow.
 */
package com.vallelix.feature.compose.news

import com.vallelix.feature.uploads.UploadsAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorUploadsFlow(private val upstream: Flow<Any?>) : Flow<UploadsAction> {
    override suspend fun collect(collector: FlowCollector<UploadsAction>) {
        // Each collect call collects upstream again through a new filtering collector.
        upstream.collect(ActionProcessorUploadsCollector(collector))
    }
}
