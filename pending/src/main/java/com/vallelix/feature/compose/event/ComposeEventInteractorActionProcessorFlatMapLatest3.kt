/*
 * Passes a LoadDefaultRecipient action to the interactor and forwards every result of the returned
 * flow into the collector.
 */
package com.vallelix.feature.compose.event

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

@Suppress("FunctionNaming")
private class ComposeEventInteractorActionProcessorFlatMapLatest3(
    @JvmField val interactor: ComposeEventInteractor,
) {
    /**
     * emitAll collects the flow to completion, so this suspends until the default recipient
     * loading stops emitting.
     */
    suspend operator fun invoke(
        collector: FlowCollector<ComposeEventResults>,
        value: ComposeEventActions.LoadDefaultRecipient,
    ) = collector.emitAll(interactor.loadDefaultRecipient(value))
}
