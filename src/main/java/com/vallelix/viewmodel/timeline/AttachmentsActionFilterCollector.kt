/*
 * Narrows a stream of mixed values to AttachmentsAction ones by checking each emitted value's type
 * and forwarding only matches, in their original order.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.viewmodel.delegates.attachments.AttachmentsAction

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only AttachmentsAction values to the wrapped collector; all other values are skipped.
 */
class AttachmentsActionFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A non-matching value suspends nothing and completes at once, so upstream just moves on.
        if (value is AttachmentsAction) {
            collector.emit(value)
        }
    }
}
