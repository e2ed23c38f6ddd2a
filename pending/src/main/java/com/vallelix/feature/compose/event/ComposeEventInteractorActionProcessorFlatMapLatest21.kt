/*
 * Passes a DiscardChanges action to the interactor and forwards every result of the returned flow
 * into the collector.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

@Suppress("FunctionNaming")
private class ComposeEventInteractorActionProcessorFlatMapLatest21(
    @JvmField val interactor: ComposeEventInteractor,
) {
    /**
     * The call suspends until the discard flow completes, because emitAll collects it fully before
     * returning.
     */
    suspend operator fun invoke(
        collector: FlowCollector<ComposeEventResults>,
        value: ComposeEventActions.DiscardChanges,
    ) = collector.emitAll(interactor.discardChanges(value))
}
