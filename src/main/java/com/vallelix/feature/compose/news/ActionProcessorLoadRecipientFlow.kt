/*
 * Exposes the LoadRecipient actions of an untyped upstream flow as a typed flow.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorLoadRecipientFlow(private val upstream: Flow<Any?>) : Flow<ComposeNewsAction.LoadRecipient> {
    override suspend fun collect(collector: FlowCollector<ComposeNewsAction.LoadRecipient>) {
        // Each collect call collects upstream again through a new filtering collector.
        upstream.collect(ActionProcessorLoadRecipientCollector(collector))
    }
}
