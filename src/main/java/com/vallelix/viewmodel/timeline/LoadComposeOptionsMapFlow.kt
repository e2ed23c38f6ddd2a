/*
 * Maps a flow into compose-options results lazily: nothing runs until collect, which collects the
 * source through the wrapping collector.
 */
package com.vallelix.viewmodel.timeline

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadComposeOptionsMapFlow<T>(
    private val flow: Flow<T>
) : Flow<TimelineResult.ComposeOptions> {
    override suspend fun collect(collector: FlowCollector<TimelineResult.ComposeOptions>) {
        flow.collect(LoadComposeOptionsMapCollector(collector))
    }
}
