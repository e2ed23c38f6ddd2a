/*
 * Wraps each upstream value in a compose-options result and emits it downstream, treating the
 * value as a list of compose options.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.usecase.ComposeOption

import kotlinx.coroutines.flow.FlowCollector

class LoadComposeOptionsMapCollector<T>(
    private val collector: FlowCollector<TimelineResult.ComposeOptions>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(TimelineResult.ComposeOptions(value as List<ComposeOption>))
    }
}
