/*
 * Passes only DeleteAttachment actions from an untyped action stream to a typed downstream
 * collector.
 */
package com.vallelix.feature.compose.news

import kotlinx.coroutines.flow.FlowCollector

class ActionProcessorDeleteAttachmentCollector(
    private val downstream: FlowCollector<ComposeNewsAction.DeleteAttachment>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any other value, null included, is dropped and emit returns at once.
        if (value is ComposeNewsAction.DeleteAttachment) downstream.emit(value)
    }
}
