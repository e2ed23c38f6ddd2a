/*
 * Exposes the PublishDateSelected actions of an untyped upstream flow as a typed flow.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorPublishDateSelectedFlow(private val upstream: Flow<Any?>) : Flow<ComposeNewsAction.PublishDateSelected> {
    override suspend fun collect(collector: FlowCollector<ComposeNewsAction.PublishDateSelected>) {
        // Each collect call collects upstream again through a new filtering collector.
        upstream.collect(ActionProcessorPublishDateSelectedCollector(collector))
    }
}
