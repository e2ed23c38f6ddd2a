/*
 * Wraps an upstream Flow so collectors receive only its AttachmentsAction values, dropping
 * everything else through AttachmentsActionFilterCollector.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AttachmentsActionFilter<T>(
    private val upstream: Flow<T>
) : Flow<T> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<T>) {
        // Each collection of this flow collects upstream once more, through a fresh filtering
        // collector.
        upstream.collect(AttachmentsActionFilterCollector(collector))
    }
}
