/*
 * Exposes the DeleteAttachment actions of an untyped upstream flow as a typed flow.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorDeleteAttachmentFlow(private val upstream: Flow<Any?>) : Flow<ComposeNewsAction.DeleteAttachment> {
    override suspend fun collect(collector: FlowCollector<ComposeNewsAction.DeleteAttachment>) {
        // Each collect call collects upstream again through a new filtering collector.
        upstream.collect(ActionProcessorDeleteAttachmentCollector(collector))
    }
}
