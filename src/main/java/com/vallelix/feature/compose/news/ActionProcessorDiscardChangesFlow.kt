/*
 * Exposes the DiscardChanges actions of an untyped upstream flow as a typed flow.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorDiscardChangesFlow(private val upstream: Flow<Any?>) : Flow<ComposeNewsAction.DiscardChanges> {
    override suspend fun collect(collector: FlowCollector<ComposeNewsAction.DiscardChanges>) {
        // Each collect call collects upstream again through a new filtering collector.
        upstream.collect(ActionProcessorDiscardChangesCollector(collector))
    }
}
