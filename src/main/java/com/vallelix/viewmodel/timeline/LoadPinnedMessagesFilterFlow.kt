/*
 * Filters a flow lazily: collecting it routes the source through the Boolean filter collector, so
 * only true values pass.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadPinnedMessagesFilterFlow<T>(
    private val flow: Flow<T>
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(LoadPinnedMessagesFilterCollector(collector))
    }
}
